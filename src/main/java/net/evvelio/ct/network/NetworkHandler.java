/*
 * Creates one Forge SimpleChannel named ct:main and registers two messages on it. SyncChainsPacket
 * travels to clients and PullRequestPacket travels to the server, and each is wired to its decode,
 * encode and handle methods with handling on the main thread. The static helpers pass packets to
 * the channel for every player, for a single player, or for the server.
 */
package net.evvelio.ct.network;

import net.evvelio.ct.network.packets.PullRequestPacket;
import net.evvelio.ct.network.packets.SyncChainsPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both sides accept a peer only when its version string equals "1", so changing
     * PROTOCOL_VERSION on one side alone makes the two sides reject each other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("ct", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids are given out by packetId++ in registration order, so SyncChainsPacket gets 0 and
     * PullRequestPacket gets 1. Client and server must call register once and in the same order,
     * or the ids will not match.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL.messageBuilder(SyncChainsPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncChainsPacket::decode)
                .encoder(SyncChainsPacket::encode)
                .consumerMainThread(SyncChainsPacket::handle)
                .add();
        CHANNEL.messageBuilder(PullRequestPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(PullRequestPacket::decode)
                .encoder(PullRequestPacket::encode)
                .consumerMainThread(PullRequestPacket::handle)
                .add();
    }

    public static <T> void sendToAll(MinecraftServer server, T packet) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }

    /**
     * The supplier returns the captured player, so the packet goes only to that player's
     * connection.
     */
    public static <T> void sendToPlayer(ServerPlayer player, T packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static <T> void sendToServer(T packet) {
        CHANNEL.sendToServer(packet);
    }
}
