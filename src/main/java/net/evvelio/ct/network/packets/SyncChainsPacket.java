/*
 * Carries the list of chain connections from the server to clients. The public constructor reads
 * the showVisualChain config on the sending side. encode writes that flag, a count and two values
 * per connection, and decode reads them back in the same order. On the client, handle queues an
 * update of ClientChainData with the connections, or with an empty list when visuals are off.
 */
package net.evvelio.ct.network.packets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.evvelio.ct.chain.ChainConnection;
import net.evvelio.ct.client.ClientChainData;
import net.evvelio.ct.config.ChainConfig;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncChainsPacket {
    private final List<ChainConnection> connections;
    private final boolean showVisuals;

    public SyncChainsPacket(List<ChainConnection> connections) {
        this.connections = connections;
        // Read when the packet is built on the server, so clients follow the server's setting.
        this.showVisuals = ChainConfig.showVisualChain.get();
    }

    /**
     * Used by decode, which already has the flag from the buffer.
     */
    private SyncChainsPacket(List<ChainConnection> connections, boolean showVisuals) {
        this.connections = connections;
        this.showVisuals = showVisuals;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(showVisuals);
        // Layout is a boolean, an int count, then each connection's from value and to value. For
        // two connections that is a boolean, 2, then four values.
        buf.writeInt(connections.size());
        for (ChainConnection conn : connections) {
            buf.m_130077_(conn.getFromPlayer());
            buf.m_130077_(conn.getToPlayer());
        }
    }

    public static SyncChainsPacket decode(FriendlyByteBuf buf) {
        boolean showVisuals = buf.readBoolean();
        int count = buf.readInt();
        List<ChainConnection> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Java evaluates arguments left to right, so the first m_130259_ read becomes the from
            // player and the second the to player, matching encode.
            list.add(new ChainConnection(buf.m_130259_(), buf.m_130259_()));
        }
        return new SyncChainsPacket(list, showVisuals);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        ctx.enqueueWork(() -> {
            if (!showVisuals) {
                // An empty list clears any chains the client was showing.
                ClientChainData.get().update(new ArrayList<>());
            } else {
                ClientChainData.get().update(connections);
            }
        });
        // The packet is marked handled straight away, and the queued update runs later on the main
        // thread.
        ctx.setPacketHandled(true);
    }
}
