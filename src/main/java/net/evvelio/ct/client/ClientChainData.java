/*
 * Holds the client's copy of the connection list. update replaces the whole contents, and readers
 * such as the renderer get a read-only view.
 */
package net.evvelio.ct.client;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.evvelio.ct.chain.ChainConnection;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Client-side cache of active chain connections, synced from server. */
@OnlyIn(Dist.CLIENT)
public class ClientChainData {

    private static final ClientChainData INSTANCE = new ClientChainData();
    public static ClientChainData get() { return INSTANCE; }

    private final List<ChainConnection> connections = new CopyOnWriteArrayList<>();

    private ClientChainData() {}

    /**
     * The list is cleared first, so connections absent from serverList are dropped rather than
     * kept.
     */
    public void update(List<ChainConnection> serverList) {
        connections.clear();
        connections.addAll(serverList);
    }

    public List<ChainConnection> getConnections() {
        return Collections.unmodifiableList(connections);
    }

    /**
     * Relies on ChainConnection's order-free equals, so the order of the two arguments does not
     * matter.
     */
    public boolean areConnected(UUID a, UUID b) {
        return connections.contains(new ChainConnection(a, b));
    }
}
