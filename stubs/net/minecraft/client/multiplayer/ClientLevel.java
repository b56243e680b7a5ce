// Stand-in for the game's ClientLevel: the client's copy of a level, listing that level's entities.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level serverLevel;

    public ClientLevel(Level serverLevel) {
        super(serverLevel.m_46472_());
        this.serverLevel = serverLevel;
    }

    @Override
    public boolean m_5776_() { return true; }

    /**
     * Gives the server level's own entity objects, not client copies as in the game.
     */
    public Iterable<Entity> m_104735_() { return serverLevel.entities; }
}
