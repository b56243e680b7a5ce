/*
 * Checks two rules of ChainConnection: it is an unordered pair for equality and hashing, and the
 * sync packet carries each connection's two ends to the client's data in their original order.
 */
package net.evvelio.ct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.evvelio.ct.chain.ChainConnection;
import net.evvelio.ct.client.ClientChainData;
import net.evvelio.ct.network.packets.SyncChainsPacket;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest extends HostCase {
    /**
     * JUnit makes a fresh instance for each test method, so each test gets new random ids.
     */
    private final UUID a = UUID.randomUUID();
    private final UUID b = UUID.randomUUID();
    private final UUID c = UUID.randomUUID();

    @Test
    void aConnectionEqualsItsReverseOnly() {
        ChainConnection ab = new ChainConnection(a, b);
        assertEquals(ab, new ChainConnection(b, a));
        assertEquals(ab.hashCode(), new ChainConnection(b, a).hashCode());
        assertNotEquals(ab, new ChainConnection(a, c));
    }

    @Test
    void syncPacketKeepsEachConnectionsEnds() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The second connection is (c, a), not (a, c), so reordered ends after decoding would fail
        // the check.
        new SyncChainsPacket(List.of(new ChainConnection(a, b), new ChainConnection(c, a))).encode(buf);
        SyncChainsPacket.decode(buf).handle(() -> new NetworkEvent.Context(null));

        List<ChainConnection> synced = ClientChainData.get().getConnections();
        assertEquals(2, synced.size());
        assertEquals(List.of(a, b, c, a), List.of(synced.get(0).getFromPlayer(), synced.get(0).getToPlayer(),
                synced.get(1).getFromPlayer(), synced.get(1).getToPlayer()));
    }
}
