/*
 * Keeps players joined by chain connections in step on the server. Damage taken by one player is
 * applied to each directly connected partner, and each call of the tick methods copies hunger and
 * the 36 inventory slots across every connected group. Groups come from a breadth-first walk over
 * ChainManager's connections, limited to online players. The tick methods detect changes with
 * per-player maps of last food level, saturation and inventory copies, and they rewrite those maps
 * after syncing so a synced value is not seen as a new change on the next call. Each feature has
 * its own ChainConfig flag.
 */
package net.evvelio.ct.chain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.evvelio.ct.config.ChainConfig;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

/**
 * Singleton that handles damage propagation, hunger sharing and inventory sharing.
 */
public class SharedGroupManager {

    private static SharedGroupManager instance;

    public static SharedGroupManager get() {
        if (instance == null) instance = new SharedGroupManager();
        return instance;
    }

    /**
     * Replaces the instance, so all recorded food, saturation and inventory state starts out empty
     * again.
     */
    public static void reset() {
        instance = new SharedGroupManager();
    }

    private SharedGroupManager() {}

    // ── Damage propagation ────────────────────────────────────────────────────

    private final Set<UUID> propagatingDamage = ConcurrentHashMap.newKeySet();

    public void propagateDamage(ServerPlayer victim, float amount) {
        if (!ChainConfig.sharedHealth.get()) return;
        if (propagatingDamage.contains(victim.m_20148_())) return;

        // Only direct partners are returned and the victim is left out, so each partner takes the
        // same amount once.
        List<ServerPlayer> group = getGroupMembers(victim);
        if (group.isEmpty()) return;

        for (ServerPlayer member : group) {
            // While m_6469_ runs on a member, its UUID is in propagatingDamage. A nested call here
            // for that member then returns at the contains check instead of spreading the damage
            // again, and finally clears the UUID even if the call throws.
            propagatingDamage.add(member.m_20148_());
            try {
                member.m_6469_(member.m_9236_().m_269111_().m_269264_(), amount);
            } finally {
                propagatingDamage.remove(member.m_20148_());
            }
        }
    }

    // ── Hunger sharing ────────────────────────────────────────────────────────

    // Last known food level per player (to detect local actions)
    private final Map<UUID, Integer> lastFoodLevel = new ConcurrentHashMap<>();
    private final Map<UUID, Float> lastSaturation = new ConcurrentHashMap<>();

    public void tickHunger(MinecraftServer server) {
        if (!ChainConfig.sharedHunger.get()) return;

        // Group connected players together
        List<List<ServerPlayer>> groups = getAllGroups(server);

        for (List<ServerPlayer> group : groups) {
            if (group.size() < 2) continue;

            // Find who changed since last tick
            ServerPlayer changed = null;
            // These defaults are replaced whenever a changed player is found; if none is found the
            // group is skipped.
            int newFood = 20;
            float newSat = 5.0f;

            for (ServerPlayer p : group) {
                UUID uuid = p.m_20148_();
                FoodData food = p.m_36324_();
                int curFood = food.m_38702_();
                float curSat = food.m_38722_();

                Integer prevFood = lastFoodLevel.get(uuid);
                Float prevSat = lastSaturation.get(uuid);

                // A player with no recorded value counts as changed, so someone newly seen pushes
                // their current food and saturation to the rest of the group.
                boolean foodChanged = prevFood == null || prevFood != curFood;
                // Saturation is a float, so it counts as changed only when it moves by more than
                // 0.01.
                boolean satChanged = prevSat == null || Math.abs(prevSat - curSat) > 0.01f;

                // The first changed player in group order wins, and later changes in the same tick
                // are overwritten. Example: A drops from 18 to 17 food while B still reads 18, so
                // 17 and A's saturation are written to both players and recorded for both.
                if (foodChanged || satChanged) {
                    changed = p;
                    newFood = curFood;
                    newSat = curSat;
                    break;
                }
            }

            if (changed == null) continue;

            // Sync that value to all others
            for (ServerPlayer p : group) {
                FoodData food = p.m_36324_();
                food.m_38705_(newFood);
                food.m_38717_(newSat);

                // Record the synced values so next tick doesn't detect them as a change
                lastFoodLevel.put(p.m_20148_(), newFood);
                lastSaturation.put(p.m_20148_(), newSat);

                p.m_36324_().m_38705_(newFood);
            }
        }
    }

    // ── Inventory sharing ─────────────────────────────────────────────────────

    // Previous inventory snapshot per player (copied stack per slot)
    private final Map<UUID, List<ItemStack>> inventorySnapshot = new ConcurrentHashMap<>();

    public void tickInventory(MinecraftServer server) {
        if (!ChainConfig.sharedInventory.get()) return;

        List<List<ServerPlayer>> groups = getAllGroups(server);

        for (List<ServerPlayer> group : groups) {
            if (group.size() < 2) continue;

            // Detect changes by comparing snapshots
            // If any player changed, sync those slots to all others
            Map<Integer, ItemStack> changes = new LinkedHashMap<>();

            // Each of the 36 slots is compared with that player's last copy, and a differing
            // slot's current stack goes into changes. If two members changed the same slot, the
            // later one in group order overwrites the earlier entry.
            for (ServerPlayer p : group) {
                UUID uuid = p.m_20148_();
                // A player with no snapshot has every slot compared with ItemStack.f_41583_, so a
                // player seen for the first time can add its differing slots as changes.
                List<ItemStack> prev = inventorySnapshot.getOrDefault(uuid, Collections.emptyList());
                for (int slot = 0; slot < 36; slot++) {
                    ItemStack current = p.m_150109_().m_8020_(slot);
                    ItemStack previous = slot < prev.size() ? prev.get(slot) : ItemStack.f_41583_;
                    if (!ItemStack.m_41728_(current, previous)) {
                        changes.put(slot, current.m_41777_());
                    }
                }
            }

            if (changes.isEmpty()) {
                // Snapshot players that have no snapshot yet
                for (ServerPlayer p : group) {
                    if (!inventorySnapshot.containsKey(p.m_20148_())) {
                        snapshotPlayer(p);
                    }
                }
                continue;
            }

            // Apply changes to all group members
            for (ServerPlayer p : group) {
                boolean anyChanged = false;
                for (Map.Entry<Integer, ItemStack> entry : changes.entrySet()) {
                    int slot = entry.getKey();
                    // Each member gets its own m_41777_ result rather than the stack held in
                    // changes, and slots that already match are left untouched.
                    ItemStack newStack = entry.getValue().m_41777_();
                    if (!ItemStack.m_41728_(p.m_150109_().m_8020_(slot), newStack)) {
                        p.m_150109_().m_6836_(slot, newStack);
                        anyChanged = true;
                    }
                }
                // m_38946_ is called only for members whose slots were actually written.
                if (anyChanged) {
                    p.f_36095_.m_38946_();
                }
                // The snapshot is taken after the changes are applied, so the synced slots match
                // on the next tick and are not reported again.
                snapshotPlayer(p);
            }
        }
    }

    /**
     * Stores a per-slot copy of slots 0 to 35, the same range that tickInventory compares.
     */
    private void snapshotPlayer(ServerPlayer p) {
        List<ItemStack> snap = new ArrayList<>();
        for (int slot = 0; slot < 36; slot++) {
            snap.add(p.m_150109_().m_8020_(slot).m_41777_());
        }
        inventorySnapshot.put(p.m_20148_(), snap);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private List<ServerPlayer> getGroupMembers(ServerPlayer player) {
        // Without a server reference no partners can be looked up, so damage propagation does
        // nothing.
        MinecraftServer server = player.f_8924_;
        if (server == null) return Collections.emptyList();

        // Lists direct partners only, not partners of partners. It skips a partner when m_11259_
        // returns null or when m_21224_() is true.
        List<ServerPlayer> members = new ArrayList<>();
        for (ChainConnection conn : ChainManager.get().getConnections()) {
            if (!conn.involves(player.m_20148_())) continue;
            UUID partnerUUID = conn.getOther(player.m_20148_());
            if (partnerUUID == null) continue;
            ServerPlayer partner = server.m_6846_().m_11259_(partnerUUID);
            if (partner != null && !partner.m_21224_()) {
                members.add(partner);
            }
        }
        return members;
    }

    /**
     * Each online player not yet visited starts a breadth-first walk. Every UUID taken from the
     * queue scans all connections and adds unseen partners, so the walk also passes through
     * players who are offline. All UUIDs reached are marked visited, so each group is built only
     * once.
     */
    private List<List<ServerPlayer>> getAllGroups(MinecraftServer server) {
        Set<UUID> visited = new HashSet<>();
        List<List<ServerPlayer>> result = new ArrayList<>();

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            UUID uuid = player.m_20148_();
            if (visited.contains(uuid)) continue;

            // BFS to find all connected players
            Set<UUID> groupUUIDs = new HashSet<>();
            Queue<UUID> queue = new LinkedList<>();
            queue.add(uuid);
            groupUUIDs.add(uuid);

            while (!queue.isEmpty()) {
                UUID current = queue.poll();
                for (ChainConnection conn : ChainManager.get().getConnections()) {
                    if (!conn.involves(current)) continue;
                    UUID other = conn.getOther(current);
                    if (other != null && !groupUUIDs.contains(other)) {
                        groupUUIDs.add(other);
                        queue.add(other);
                    }
                }
            }

            visited.addAll(groupUUIDs);
            // A group is dropped if it reaches fewer than two UUIDs, or if fewer than two of its
            // members are online. For example, A–B–C with B offline still gives [A, C] as one
            // group.
            if (groupUUIDs.size() < 2) continue;

            List<ServerPlayer> group = new ArrayList<>();
            for (UUID memberUUID : groupUUIDs) {
                ServerPlayer p = server.m_6846_().m_11259_(memberUUID);
                if (p != null) group.add(p);
            }
            if (group.size() >= 2) result.add(group);
        }
        return result;
    }
}
