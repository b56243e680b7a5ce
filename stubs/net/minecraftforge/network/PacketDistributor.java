// Stand-in for Forge's PacketDistributor: every client, or the client of one player.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /**
     * Only two of Forge's distributors exist here.
     */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget noArg() { return new PacketTarget(null); }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(input); }

    public static class PacketTarget {
        /** The one player whose client gets the packet, or null for every client. */
        public final Supplier<?> player;

        PacketTarget(Supplier<?> player) { this.player = player; }
    }
}
