// Stand-in for Forge's NetworkEvent: the context a packet is handled in.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The host has one thread, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /**
         * The flag is kept but never read.
         */
        public void setPacketHandled(boolean packetHandled) { this.packetHandled = packetHandled; }

        /** The player who sent a packet to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }
    }
}
