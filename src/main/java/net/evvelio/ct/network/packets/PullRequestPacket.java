package net.evvelio.ct.network.packets;

import java.util.function.Supplier;

import net.evvelio.ct.chain.ChainManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Sent by a client holding the pull key; carries no data, the sender is the puller. */
public class PullRequestPacket {

    /**
     * Nothing is written, so decode reads nothing and every request is alike.
     */
    public void encode(FriendlyByteBuf buf) {}

    public static PullRequestPacket decode(FriendlyByteBuf buf) {
        return new PullRequestPacket();
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        // Runs on the server main thread, where chain state is touched.
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // With no sender there is no puller, so the request is dropped.
            if (sender != null) ChainManager.get().applyActivePull(sender);
        });
        // Marked handled at once, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
