// Stand-in for the game's ServerLevel: a level the server ticks.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension) { super(dimension); }

    /** One tick of this level: its game time moves on. */
    public void tick() { gameTime++; }
}
