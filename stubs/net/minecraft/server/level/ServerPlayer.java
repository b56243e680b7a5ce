// Stand-in for the game's ServerPlayer: a player on the server; messages to them are printed.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private final int permissionLevel;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(MinecraftServer server, String name, UUID uuid, int permissionLevel, CompoundTag persistentData) {
        super(server.m_129783_(), uuid, name, persistentData, 0, 64, 0);
        this.f_8924_ = server;
        this.permissionLevel = permissionLevel;
        level.entities.add(this);
    }

    /** Into another level only when Forge's travel event is not cancelled. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target != level) {
            if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, target.m_46472_()))) return;
            moveToLevel(target);
        }
        m_6021_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_213846_(Component message) {
        // Prints to stdout with § formatting codes removed; the game sends the message to the
        // client instead.
        System.out.println("[" + m_7755_().getString() + "] " + message.getString().replaceAll("\u00a7.", ""));
    }

    public PlayerAdvancements m_8960_() { return advancements; }

    @Override
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    /** The game's respawn: at 0 64 0 in the overworld, with health and food restored. */
    public void respawn() {
        // Restores this same object; the game's respawn builds a new ServerPlayer, so references
        // to the old one go stale there.
        m_21153_(20.0F);
        m_36324_().m_38705_(20);
        m_36324_().m_38717_(5.0F);
        moveToLevel(f_8924_.m_129783_());
        m_6021_(0, 64, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this));
    }

    private void moveToLevel(ServerLevel target) {
        level.entities.remove(this);
        target.entities.add(this);
        level = target;
    }
}
