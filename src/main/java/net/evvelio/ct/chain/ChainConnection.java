/*
 * Holds an unordered pair of player UUIDs. The two ends are stored in the order given, but
 * equality and hashing ignore which end is which, so A–B and B–A match in lookups such as
 * contains.
 */
package net.evvelio.ct.chain;

import java.util.UUID;

/**
 * Represents a bidirectional connection between two players.
 */
public class ChainConnection {

    private final UUID fromPlayer;
    private final UUID toPlayer;

    public ChainConnection(UUID fromPlayer, UUID toPlayer) {
        this.fromPlayer = fromPlayer;
        this.toPlayer = toPlayer;
    }

    public UUID getFromPlayer() { return fromPlayer; }
    public UUID getToPlayer() { return toPlayer; }

    public boolean involves(UUID playerUUID) {
        return fromPlayer.equals(playerUUID) || toPlayer.equals(playerUUID);
    }

    /**
     * Returns the opposite end for either endpoint, and null when the UUID is on neither end.
     */
    public UUID getOther(UUID playerUUID) {
        if (fromPlayer.equals(playerUUID)) return toPlayer;
        if (toPlayer.equals(playerUUID)) return fromPlayer;
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof ChainConnection other) {
            return (fromPlayer.equals(other.fromPlayer) && toPlayer.equals(other.toPlayer))
                || (fromPlayer.equals(other.toPlayer) && toPlayer.equals(other.fromPlayer));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR is symmetric, so swapped pairs hash alike, which keeps hashCode consistent with the
        // order-free equals.
        return fromPlayer.hashCode() ^ toPlayer.hashCode();
    }

    @Override
    public String toString() {
        return "ChainConnection[" + fromPlayer + " <-> " + toPlayer + "]";
    }
}
