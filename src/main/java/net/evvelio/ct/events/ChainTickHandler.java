/*
 * Runs the chain mod's per-tick server work at the END phase of each server tick. It first drains
 * queued player UUIDs and asks ChainManager to teleport each player it finds. It then does at most
 * one rebuild-and-sync if a rebuild was flagged, and runs enforcement every enforcementTickRate
 * handler ticks. Climbing and inventory work runs on every tick, and further work runs when
 * server.m_129921_() is a multiple of 40, 200 or 20. The static flag and queue are concurrent
 * types, so callers on other threads can post requests that the next tick carries out.
 */
package net.evvelio.ct.events;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.evvelio.ct.chain.ChainManager;
import net.evvelio.ct.chain.SharedGroupManager;
import net.evvelio.ct.config.ChainConfig;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ChainTickHandler {
    /**
     * Several requests made between ticks collapse into one rebuild, because onServerTick clears
     * the flag with compareAndSet.
     */
    private static final AtomicBoolean pendingRebuild = new AtomicBoolean(false);
    private static final Queue<UUID> pendingTeleports = new ConcurrentLinkedQueue<>();

    public static void scheduleRebuild() {
        pendingRebuild.set(true);
    }

    public static void scheduleTeleportAndRebuild(UUID playerUUID) {
        pendingTeleports.add(playerUUID);
        pendingRebuild.set(true);
    }

    /**
     * Counts the END-phase ticks seen by this instance, separately from the static flag and queue.
     */
    private int tickCounter = 0;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();

        UUID teleportUUID;
        // Empties the queue completely each tick; a UUID whose player m_11259_ does not return is
        // dropped, not retried.
        while ((teleportUUID = pendingTeleports.poll()) != null) {
            ServerPlayer player = server.m_6846_().m_11259_(teleportUUID);
            if (player != null) {
                ChainManager.get().teleportToGroupAndChain(player);
            }
        }

        // The read and the clear happen as one step, so a request that arrives during
        // chainAllPlayers sets the flag again and is served on the next tick.
        if (pendingRebuild.compareAndSet(true, false)) {
            ChainManager.get().chainAllPlayers(server);
            ChainManager.get().broadcastSync(server);
        }

        int rate = ChainConfig.enforcementTickRate.get();
        tickCounter++;
        // With a rate of 5, enforcement runs when tickCounter is 5, 10, 15 and so on; a rate of 0
        // makes the modulo throw ArithmeticException.
        if (tickCounter % rate == 0) {
            ChainManager.get().tickEnforcement(server);
        }

        ChainManager.get().tickClimbing(server);
        SharedGroupManager.get().tickInventory(server);

        // Sent in addition to the sync that follows a rebuild.
        if (server.m_129921_() % 40 == 0) {
            ChainManager.get().broadcastSync(server);
        }
        if (server.m_129921_() % 200 == 0) {
            ChainManager.get().sendReminders(server);
        }

        if (server.m_129921_() % 20 == 0) {
            ChainManager.get().tickAfk(server);
            ChainManager.get().tickCombatWait(server);
            SharedGroupManager.get().tickHunger(server);
        }
    }
}
