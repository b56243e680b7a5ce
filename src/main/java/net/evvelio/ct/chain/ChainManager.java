package net.evvelio.ct.chain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.evvelio.ct.ChainedTogether;
import net.evvelio.ct.config.ChainConfig;
import net.evvelio.ct.network.NetworkHandler;
import net.evvelio.ct.network.packets.SyncChainsPacket;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Central manager for all chain state.
 * Tracks connections between players and handles enforcement (teleport or passive pull).
 */
public class ChainManager {

    private static ChainManager instance;

    /**
     * The instance is created lazily on first use. Callers should go through get() rather than
     * holding a reference, because reset() swaps it out.
     */
    public static ChainManager get() {
        if (instance == null) instance = new ChainManager();
        return instance;
    }

    public static void reset() {
        // Replaces the whole manager, so every connection, timer, saved group and waiting flag
        // held by the old instance is dropped.
        instance = new ChainManager();
    }

    private ChainManager() {}

    private final List<ChainConnection> connections = new CopyOnWriteArrayList<>();

    // Tracks respawn protection expiry time per player UUID (game tick)
    private final Map<UUID, Long> respawnProtection = new ConcurrentHashMap<>();
    // Prevents pull sound spam per connection (cooldown in ticks)
    private final Map<Integer, Long> lastSoundTick = new ConcurrentHashMap<>();
    // Rate-limits active pull velocity per player UUID (only apply every N ticks)
    private final Map<UUID, Long> lastActivePullTick = new ConcurrentHashMap<>();

    // Last game tick each player was involved in combat
    private final Map<UUID, Long> lastCombatTick = new ConcurrentHashMap<>();
    // Players waiting for combat to end before being teleported back to their group
    private final Set<UUID> waitingForCombatEnd = ConcurrentHashMap.newKeySet();
    // Group members remembered per player, used to rechain them later
    private final Map<UUID, Set<UUID>> savedGroup = new ConcurrentHashMap<>();

    private static final long SOUND_COOLDOWN_TICKS = 40; // 2 seconds
    private static final long ACTIVE_PULL_COOLDOWN_TICKS = 3; // re-apply every 3 ticks

    // ── Connection management ────────────────────────────────────────────────

    public boolean addConnection(ServerPlayer first, ServerPlayer second) {
        ChainConnection conn = new ChainConnection(first.m_20148_(), second.m_20148_());
        // Depends on ChainConnection equality. A duplicate pair returns false without sending a
        // sync.
        if (connections.contains(conn)) return false;
        connections.add(conn);
        ChainedTogether.LOGGER.debug("[ChainManager] Linked {} <-> {}", first.m_7755_().getString(), second.m_7755_().getString());
        // Each new link sends its own sync. chainAllPlayers with n players can send up to
        // n*(n-1)/2 syncs.
        broadcastSync(first.f_8924_);
        return true;
    }

    public void removeAllConnectionsFor(UUID playerUUID, MinecraftServer server) {
        // Clients are only synced when something was actually removed.
        boolean any = connections.removeIf(c -> c.involves(playerUUID));
        if (any) broadcastSync(server);
    }

    /** Chain all currently online players together (chains to/from themselves excluded). */
    public void chainAllPlayers(MinecraftServer server) {
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        // Each unordered pair is linked once. For example, 4 players give 6 connections.
        if (players.size() < 2) return;
        for (int i = 0; i < players.size(); i++) {
            for (int j = i + 1; j < players.size(); j++) {
                addConnection(players.get(i), players.get(j));
            }
        }
    }

    /**
     * Chain a player (and indirectly all of that target's connections) to a specific target player.
     * The player is immediately teleported to the target's dimension and position.
     * Chaining to a player who is themselves in a group will include all of that group.
     */
    public void chainToPlayer(ServerPlayer player, ServerPlayer target) {
        MinecraftServer server = player.f_8924_;

        // Collect the full group of the target player (target + everyone connected to them)
        Set<UUID> group = new HashSet<>();
        group.add(target.m_20148_());
        for (ChainConnection conn : connections) {
            if (!conn.involves(target.m_20148_())) continue;
            UUID other = conn.getOther(target.m_20148_());
            if (other != null) group.add(other);
        }

        // Teleport to target's dimension and position
        ServerLevel targetLevel = (ServerLevel) target.m_9236_();
        Vec3 pos = target.m_20182_();
        player.m_8999_(targetLevel, pos.f_82479_, pos.f_82480_, pos.f_82481_, player.m_146908_(), player.m_146909_());

        // Chain to every member of targetGroup (skip self if somehow included)
        for (UUID memberUUID : group) {
            ServerPlayer member = server.m_6846_().m_11259_(memberUUID);
            // Excludes the joining player so no self-connection is created.
            if (member == null || member.m_20148_().equals(player.m_20148_())) continue;
            addConnection(player, member);
        }

        // A group size above 1 means the target already had partners.
        player.m_213846_(Component.m_237113_("\u00a76You have been chained to \u00a7e" + target.m_7755_().getString() + (group.size() > 1 ? " \u00a76and their group." : "\u00a76.")));
        target.m_213846_(Component.m_237113_("\u00a7e" + player.m_7755_().getString() + " \u00a76has chained to you."));
    }

    /**
     * Teleport a newly connected player to the first other online player (any dimension),
     * then chain all online players together.
     */
    public void teleportToGroupAndChain(ServerPlayer newPlayer) {
        MinecraftServer server = newPlayer.f_8924_;
        // Find anyone else who is online
        ServerPlayer anchor = null;
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p.m_20148_().equals(newPlayer.m_20148_())) continue;
            anchor = p;
            break; // take first available
        }
        if (anchor == null) return; // player is alone — nothing to chain to

        // Teleport to anchor's dimension and exact position
        ServerLevel targetLevel = (ServerLevel) anchor.m_9236_();
        Vec3 pos = anchor.m_20182_();
        newPlayer.m_8999_(targetLevel, pos.f_82479_, pos.f_82480_, pos.f_82481_, newPlayer.m_146908_(), newPlayer.m_146909_());
        newPlayer.m_213846_(Component.m_237113_("\u00a76You have been chained to the group."));

        // Chain to all other online players
        chainAllPlayers(server);
    }

    // ── Group memory ─────────────────────────────────────────────────────────

    /** Remember the players directly chained to this player so they can be rechained later. */
    public void saveGroupBeforeLeaving(UUID playerUUID, MinecraftServer server) {
        Set<UUID> group = new HashSet<>();
        for (ChainConnection conn : connections) {
            if (!conn.involves(playerUUID)) continue;
            UUID other = conn.getOther(playerUUID);
            if (other != null) group.add(other);
        }
        // A player with no partners stores nothing, so a later rechainToPreviousGroup returns
        // immediately.
        if (!group.isEmpty()) savedGroup.put(playerUUID, group);
    }

    /**
     * Teleport the player back to a living member of their saved group and rechain them.
     * If teammates are in combat and the warning is enabled, asks for confirmation first.
     */
    public void rechainToPreviousGroup(ServerPlayer player) {
        MinecraftServer server = player.f_8924_;
        // The group is removed up front. Every path that should retry later puts it back
        // explicitly.
        Set<UUID> previousGroup = savedGroup.remove(player.m_20148_());
        if (previousGroup == null || previousGroup.isEmpty()) return;

        ServerPlayer anchor = null;
        for (UUID uuid : previousGroup) {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            // The anchor must be online and alive. Dead members cannot be teleported to.
            if (p != null && !p.m_21224_() && p.m_21223_() > 0.0F) {
                anchor = p;
                break;
            }
        }
        if (anchor == null) {
            // Keep the group so they can be rechained once someone is available
            savedGroup.put(player.m_20148_(), previousGroup);
            player.m_213846_(Component.m_237113_("\u00a7eYour group has no available members yet. You'll be rechained when they're ready."));
            return;
        }

        long now = server.m_129783_().m_46467_();
        if (ChainConfig.combatTeleportWarning.get()) {
            List<String> combatNames = new ArrayList<>();
            for (UUID uuid : previousGroup) {
                if (!isInCombat(uuid, now)) continue;
                ServerPlayer p = server.m_6846_().m_11259_(uuid);
                if (p != null) combatNames.add("\u00a7e" + p.m_7755_().getString() + "\u00a7c");
            }
            if (!combatNames.isEmpty()) {
                String nameStr = String.join(", ", combatNames);
                MutableComponent msg = Component.m_237113_("\u00a7c\u2694 Teammates currently in active combat: " + nameStr + "\n")
                        .m_7220_(Component.m_237113_("\u00a77Are you sure you want to teleport back?\n"))
                        .m_7220_(Component.m_237113_("\u00a7a\u00a7l[ YES \u2014 TP & Rechain now ]")
                                .m_130938_(s -> s.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/ct _combatyes"))
                                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                                Component.m_237113_("\u00a7aTeleport to group and rechain immediately")))))
                        .m_7220_(Component.m_237113_("   "))
                        .m_7220_(Component.m_237113_("\u00a7c\u00a7l[ NO \u2014 Wait for combat to end ]")
                                .m_130938_(s -> s.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/ct _combatno"))
                                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                                Component.m_237113_("\u00a7eWait here. You'll be auto-teleported once combat ends.")))));
                player.m_213846_(msg);
                // The group is restored and the player is marked waiting. This lets either the YES
                // command or tickCombatWait finish the rechain later.
                savedGroup.put(player.m_20148_(), previousGroup);
                waitingForCombatEnd.add(player.m_20148_());
                return;
            }
        }

        ServerLevel targetLevel = (ServerLevel) anchor.m_9236_();
        Vec3 pos = anchor.m_20182_();
        player.m_8999_(targetLevel, pos.f_82479_, pos.f_82480_, pos.f_82481_, player.m_146908_(), player.m_146909_());
        player.m_213846_(Component.m_237113_("\u00a76You have been rechained to your previous group."));
        for (UUID uuid : previousGroup) {
            ServerPlayer member = server.m_6846_().m_11259_(uuid);
            if (member != null && !member.m_21224_()) addConnection(player, member);
        }
        broadcastSync(server);
    }

    public List<ChainConnection> getConnections() {
        // This is a read-only view of the live list, so it reflects later changes.
        return Collections.unmodifiableList(connections);
    }

    // Tracks which players are being pulled this tick
    private final Set<UUID> pulledThisTick = ConcurrentHashMap.newKeySet();
    public boolean isBeingPulled(UUID uuid) { return pulledThisTick.contains(uuid); }

    // Tracks players who are climbing a wall; the flag is cleared when read
    private final Set<UUID> climbingWall = ConcurrentHashMap.newKeySet();
    /**
     * Reading the flag also clears it. A second call returns false until the flag is set again.
     */
    public boolean consumeClimbingWall(UUID uuid) { return climbingWall.remove(uuid); }

    // ── Combat ───────────────────────────────────────────────────────────────

    public void markCombat(UUID playerUUID, MinecraftServer server) {
        // Calls without a server are ignored, so no combat tag is recorded.
        if (server == null) return;
        lastCombatTick.put(playerUUID, server.m_129783_().m_46467_());
    }

    public boolean isInCombat(UUID playerUUID, long now) {
        Long last = lastCombatTick.get(playerUUID);
        if (last == null) return false;
        // The tag window is inclusive and counted in ticks. For example, combatTagSeconds = 10
        // gives 200 ticks, so a hit at tick 1000 counts as combat through tick 1200.
        return now - last <= ChainConfig.combatTagSeconds.get() * 20;
    }

    /**
     * Warns the player when any other player is in combat and offers YES/NO buttons.
     * Returns true if the warning was shown.
     */
    public boolean handleChainCommandCombatCheck(ServerPlayer player) {
        if (!ChainConfig.combatTeleportWarning.get()) return false;
        MinecraftServer server = player.f_8924_;
        if (server == null) return false;
        long now = server.m_129783_().m_46467_();

        List<String> combatPartners = new ArrayList<>();
        for (ServerPlayer other : server.m_6846_().m_11314_()) {
            if (other.m_20148_().equals(player.m_20148_()) || !isInCombat(other.m_20148_(), now)) continue;
            combatPartners.add("\u00a7e" + other.m_7755_().getString() + "\u00a7c");
        }
        if (combatPartners.isEmpty()) return false;

        String names = String.join(", ", combatPartners);
        MutableComponent msg = Component.m_237113_("\u00a7c\u2694 Teammates currently in active combat: " + names + "\n")
                .m_7220_(Component.m_237113_("\u00a77Are you sure you want to go back?\n"))
                .m_7220_(Component.m_237113_("\u00a7a\u00a7l[ YES \u2014 TP & Rechain now ]")
                        .m_130938_(s -> s.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/ct _combatyes"))
                                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                        Component.m_237113_("\u00a7aTeleport to group and rechain immediately")))))
                .m_7220_(Component.m_237113_("   "))
                .m_7220_(Component.m_237113_("\u00a7c\u00a7l[ NO \u2014 Wait for combat to end ]")
                        .m_130938_(s -> s.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/ct _combatno"))
                                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                        Component.m_237113_("\u00a7eStay put. You'll be auto-teleported once combat ends.")))));
        player.m_213846_(msg);
        // Clears any earlier waiting state, so a previous NO answer cannot trigger an automatic
        // rechain while this new prompt is unanswered.
        waitingForCombatEnd.remove(player.m_20148_());
        return true;
    }

    /** Remember the target and their direct connections as the group to join after confirmation. */
    public void storeCombatTarget(ServerPlayer player, ServerPlayer target) {
        Set<UUID> group = new HashSet<>();
        group.add(target.m_20148_());
        for (ChainConnection conn : connections) {
            if (!conn.involves(target.m_20148_())) continue;
            UUID other = conn.getOther(target.m_20148_());
            if (other != null) group.add(other);
        }
        savedGroup.put(player.m_20148_(), group);
        waitingForCombatEnd.remove(player.m_20148_());
    }

    /** YES answer: teleport to the saved group and rechain immediately. */
    public void confirmCombatChain(ServerPlayer player) {
        waitingForCombatEnd.remove(player.m_20148_());
        MinecraftServer server = player.f_8924_;
        Set<UUID> group = savedGroup.remove(player.m_20148_());
        // With no saved group, this falls back to joining the first other online player and
        // chaining everyone.
        if (group == null || group.isEmpty()) {
            teleportToGroupAndChain(player);
            return;
        }

        ServerPlayer anchor = null;
        for (UUID uuid : group) {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            if (p != null && !p.m_21224_() && p.m_21223_() > 0.0F) {
                anchor = p;
                break;
            }
        }
        if (anchor == null) {
            player.m_213846_(Component.m_237113_("\u00a7eNo available group members. Use \u00a76/ct chain [name]\u00a7e to rejoin manually."));
            return;
        }

        ServerLevel targetLevel = (ServerLevel) anchor.m_9236_();
        Vec3 pos = anchor.m_20182_();
        player.m_8999_(targetLevel, pos.f_82479_, pos.f_82480_, pos.f_82481_, player.m_146908_(), player.m_146909_());
        player.m_213846_(Component.m_237113_("\u00a76You have been rechained to your group."));
        for (UUID uuid : group) {
            ServerPlayer member = server.m_6846_().m_11259_(uuid);
            if (member != null && !member.m_21224_()) addConnection(player, member);
        }
        broadcastSync(server);
    }

    /** NO answer: wait until combat ends, then rechain automatically. */
    public void denyCombatChain(ServerPlayer player) {
        waitingForCombatEnd.add(player.m_20148_());
        player.m_213846_(Component.m_237113_("\u00a7eGot it! You'll be automatically teleported and rechained once combat ends."));
    }

    /** Rechains waiting players once no other online player is in combat. */
    public void tickCombatWait(MinecraftServer server) {
        if (waitingForCombatEnd.isEmpty()) return;
        long now = server.m_129783_().m_46467_();
        // Returning true drops the player from the wait list. That happens when they are offline,
        // or once rechaining has been attempted. The player is dropped even if
        // rechainToPreviousGroup finds no anchor; in that case their saved group stays stored.
        waitingForCombatEnd.removeIf(uuid -> {
            ServerPlayer player = server.m_6846_().m_11259_(uuid);
            if (player == null) return true;
            for (ServerPlayer other : server.m_6846_().m_11314_()) {
                // Any other online player still inside their combat window keeps this player
                // waiting for another tick.
                if (other.m_20148_().equals(uuid) || !isInCombat(other.m_20148_(), now)) continue;
                return false;
            }
            rechainToPreviousGroup(player);
            return true;
        });
    }

    // ── Breaking chains with an item ─────────────────────────────────────────

    /** The configured break item, or null if none or the id is invalid. */
    private Item getBreakChainItem() {
        String id = ChainConfig.breakChainItem.get();
        // A null or empty id, or "minecraft:air", means no specific item is required.
        if (id == null || id.isEmpty() || id.equals("minecraft:air")) return null;
        try {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            // An unknown id that resolves to Items.f_41852_ is treated like no configured item.
            return (item != null && item != Items.f_41852_) ? item : null;
        } catch (Exception e) {
            ChainedTogether.LOGGER.warn("[ChainManager] Invalid breakChainItem id '{}', ignoring.", id);
            return null;
        }
    }

    /**
     * Removes the player's chains if they hold the required item (consuming one),
     * or any item when no specific item is configured.
     */
    public boolean tryRemoveWithItem(ServerPlayer player) {
        if (!ChainConfig.requireItemToRemove.get()) return false;
        boolean isChained = connections.stream().anyMatch(c -> c.involves(player.m_20148_()));
        if (!isChained) return false;

        Item required = getBreakChainItem();
        ItemStack held = player.m_21205_();
        // Without a configured item, any non-empty held stack works and nothing is consumed.
        boolean holdingCorrectItem = required == null ? !held.m_41619_() : held.m_150930_(required);
        if (!holdingCorrectItem) return false;
        // Exactly one item is taken, and only when a specific item is required.
        if (required != null) held.m_41774_(1);

        // This also syncs clients, because the player was checked above to have at least one
        // chain.
        removeAllConnectionsFor(player.m_20148_(), player.f_8924_);
        player.m_213846_(Component.m_237113_("\u00a7aYour chains have been removed."));
        if (ChainConfig.playSoundEffects.get()) {
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11794_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        spawnBreakFirework(player);

        // Grant the "chains broken" advancement
        PlayerAdvancements advancements = player.m_8960_();
        ResourceLocation advId = new ResourceLocation("ct", "chains_broken");
        Advancement adv = player.f_8924_.m_129889_().m_136041_(advId);
        if (adv != null) {
            AdvancementProgress progress = advancements.m_135996_(adv);
            // Criteria are only awarded while the advancement is incomplete, so repeated breaks do
            // not re-grant it.
            if (!progress.m_8193_()) {
                for (String crit : progress.m_8219_()) {
                    advancements.m_135988_(adv, crit);
                }
            }
        }
        return true;
    }

    /** Spawns three instantly exploding rockets around the player. */
    private void spawnBreakFirework(ServerPlayer player) {
        ItemStack rocket = new ItemStack(Items.f_42688_);
        CompoundTag fireworksTag = new CompoundTag();
        ListTag explosions = new ListTag();
        CompoundTag explosion = new CompoundTag();
        explosion.m_128344_("Type", (byte) 1);
        explosion.m_128379_("Twinkle", true);
        explosion.m_128379_("Trail", true);
        explosion.m_128385_("Colors", new int[]{16766720, 16777215, 65535, 16737095});
        explosion.m_128385_("FadeColors", new int[]{16766720, 16777215});
        explosions.add(explosion);
        fireworksTag.m_128365_("Explosions", explosions);
        // A flight value of 0 combined with the rockets below makes them burst close to where they
        // spawn.
        fireworksTag.m_128344_("Flight", (byte) 0);
        rocket.m_41700_("Fireworks", fireworksTag);

        // The three offsets spread the rockets slightly around and above the player's head.
        for (double[] offset : new double[][]{{0.0, 0.0, 0.0}, {0.4, 0.0, 0.4}, {-0.4, 0.2, -0.4}}) {
            FireworkRocketEntity firework = new FireworkRocketEntity(player.m_9236_(), rocket,
                    player.m_20185_() + offset[0], player.m_20186_() + 1.0 + offset[1], player.m_20189_() + offset[2], true);
            player.m_9236_().m_7967_(firework);
        }
    }

    // ── Respawn protection ───────────────────────────────────────────────────

    public void grantRespawnProtection(ServerPlayer player) {
        int seconds = ChainConfig.respawnProtectionSeconds.get();
        if (seconds <= 0) return;
        // Converts seconds to ticks at 20 per tick-second. For example, 5 seconds granted at tick
        // 300 expires at tick 400.
        long expiry = player.m_9236_().m_46467_() + seconds * 20;
        respawnProtection.put(player.m_20148_(), expiry);
    }

    private boolean isUnderRespawnProtection(ServerPlayer player, long now) {
        Long expiry = respawnProtection.get(player.m_20148_());
        // Protection ends on the expiry tick itself. The prune in tickEnforcement only removes
        // entries strictly before now, so an entry at its expiry tick lingers one tick without
        // protecting.
        return expiry != null && expiry > now;
    }

    // ── Enforcement ──────────────────────────────────────────────────────────

    public void tickEnforcement(MinecraftServer server) {
        double maxLen   = ChainConfig.maxChainLength.get();
        // Upper-casing makes the pullStyle and dimensionBehaviour values case-insensitive.
        String pullMode = ChainConfig.pullStyle.get().toUpperCase();
        String dimMode  = ChainConfig.dimensionBehaviour.get().toUpperCase();
        long   now      = server.m_129783_().m_46467_();

        for (ChainConnection conn : connections) {
            ServerPlayer playerA = server.m_6846_().m_11259_(conn.getFromPlayer());
            ServerPlayer playerB = server.m_6846_().m_11259_(conn.getToPlayer());
            // Connections involving an offline player are kept but not enforced.
            if (playerA == null || playerB == null) continue;
            if (isExempt(playerA) || isExempt(playerB)) continue;
            if (isUnderRespawnProtection(playerA, now) || isUnderRespawnProtection(playerB, now)) continue;

            boolean sameDim = playerA.m_9236_().m_46472_().equals(playerB.m_9236_().m_46472_());
            if (!sameDim) {
                // Only TELEPORT mode acts across dimensions: it moves A to B. Any other value
                // leaves split pairs alone until they share a dimension.
                if ("TELEPORT".equals(dimMode)) {
                    ServerLevel targetLevel = (ServerLevel) playerB.m_9236_();
                    Vec3 pos = playerB.m_20182_();
                    playerA.m_8999_(targetLevel, pos.f_82479_, pos.f_82480_, pos.f_82481_, playerA.m_146908_(), playerA.m_146909_());
                }
                continue;
            }

            double distance = playerA.m_20182_().m_82554_(playerB.m_20182_());
            if (distance > maxLen) {
                // Play the chain strain sound at the first player
                playStrainSound(conn, playerA, now);

                if ("TELEPORT".equals(pullMode)) {
                    Vec3 posB = playerB.m_20182_();
                    // TELEPORT places A half a block off B's X and Z at B's height.
                    playerA.m_6021_(posB.f_82479_ + 0.5, posB.f_82480_, posB.f_82481_ + 0.5);
                } else {
                    // Both ends are pulled toward each other, so neither player acts as a fixed
                    // anchor.
                    applyPassivePull(playerA, playerB, distance, maxLen);
                    applyPassivePull(playerB, playerA, distance, maxLen);
                }
            }
        }

        // Prune expired respawn protection entries
        respawnProtection.entrySet().removeIf(e -> e.getValue() < now);
        // Prune combat tags that have long expired
        lastCombatTick.entrySet().removeIf(e -> now - e.getValue() > ChainConfig.combatTagSeconds.get() * 20 + 20L);
    }

    private void playStrainSound(ChainConnection conn, ServerPlayer playerA, long now) {
        if (!ChainConfig.playSoundEffects.get()) return;
        // The sound cooldown is keyed by the connection's hashCode(). Any connections that hash
        // alike share one cooldown entry.
        int key = conn.hashCode();
        Long last = lastSoundTick.get(key);
        if (last != null && (now - last) < SOUND_COOLDOWN_TICKS) return;
        playerA.m_9236_().m_5594_(null, playerA.m_20183_(),
                SoundEvents.f_11744_, SoundSource.PLAYERS, 0.6f,
                0.8f + (float)(Math.random() * 0.4f));
        lastSoundTick.put(key, now);
    }

    /**
     * Passive velocity-based pull: only nudges the player's velocity vector.
     * fallDistance is never touched here, so fall damage still applies.
     * If the pulling direction is upward, vertical velocity is raised as well
     * so the player can climb towards the anchor.
     */
    private void applyPassivePull(ServerPlayer pulled, ServerPlayer anchor, double distance, double maxLen) {
        double overshoot = distance - maxLen;
        // The direction is normalised. This is only reached when distance exceeds maxLen, so the
        // two positions differ and the vector is non-zero.
        Vec3 dir = anchor.m_20182_().m_82546_(pulled.m_20182_()).m_82541_();

        // Horizontal speed — cap to avoid flying/superspeed
        double maxVel = ChainConfig.maxPullVelocity.get();
        double pullStrength = ChainConfig.pullStrength.get();
        // The speed grows with how far past the limit the player is. For example, distance 12 with
        // maxLen 10 and pullStrength 0.1 gives 0.2, capped at maxPullVelocity.
        double targetHorizSpeed = Math.min(overshoot * pullStrength, maxVel);

        Vec3 current = pulled.m_20184_();
        double newVy = current.f_82480_; // keep vertical velocity unless an upward push is needed

        // If pulling direction has a significant upward component (anchor is higher),
        // add vertical velocity so we can climb up — but only if not already moving upward fast
        if (dir.f_82480_ > 0.3) {
            // Climb at a rate proportional to the horizontal pull, capped at maxVel
            double targetVy = Math.min(overshoot * pullStrength * 0.8, maxVel);
            // Never lowers an upward velocity that is already at or above the target.
            if (current.f_82480_ < targetVy) {
                newVy = targetVy; // add upward push only when needed
            }
        }
        pulled.m_20334_(dir.f_82479_ * targetHorizSpeed, newVy, dir.f_82481_ * targetHorizSpeed);
        pulled.f_19864_ = true;
    }

    /**
     * Pulls every chained partner of the puller towards the puller by setting their velocity,
     * stopping horizontal movement once they are close.
     * Rate-limited to every ACTIVE_PULL_COOLDOWN_TICKS ticks to avoid stutter.
     * Partners in another dimension are teleported to the puller; partners pressed against
     * a wall below the puller are lifted up it.
     */
    public void applyActivePull(ServerPlayer puller) {
        MinecraftServer server = puller.f_8924_;
        long now = server.m_129783_().m_46467_();
        // The set is cleared at the start of every call, including calls the cooldown below
        // rejects. isBeingPulled() therefore only reflects the most recent accepted call, and is
        // empty after a rejected one.
        pulledThisTick.clear();

        Long lastPull = lastActivePullTick.get(puller.m_20148_());
        // Accepts at most one pull per puller every 3 ticks. For example, a pull at tick 10 blocks
        // ticks 11 and 12, and the next one is accepted at tick 13.
        if (lastPull != null && (now - lastPull) < ACTIVE_PULL_COOLDOWN_TICKS) return;
        lastActivePullTick.put(puller.m_20148_(), now);

        double hSpeed = Math.min(ChainConfig.activePullStrength.get(), ChainConfig.maxPullVelocity.get());
        double vBoost = ChainConfig.activePullVerticalBoost.get();

        for (ChainConnection conn : connections) {
            if (!conn.involves(puller.m_20148_())) continue;
            UUID partnerUUID = conn.getOther(puller.m_20148_());
            if (partnerUUID == null) continue;
            ServerPlayer partner = server.m_6846_().m_11259_(partnerUUID);
            if (partner == null) continue;
            if (isExempt(partner)) continue;

            Vec3 from = partner.m_20182_(); // partner (being pulled)
            Vec3 to = puller.m_20182_();

            double dx = to.f_82479_ - from.f_82479_;
            double dy = to.f_82480_ - from.f_82480_;
            double dz = to.f_82481_ - from.f_82481_;
            double horizDist = Math.sqrt(dx * dx + dz * dz);

            // Skips partners at the same spot. This also guards the divisions just below against a
            // zero horizontal distance.
            if (horizDist < 0.01 && Math.abs(dy) < 0.01) continue; // already at same
            double nx = horizDist > 0.01 ? dx / horizDist : 0;
            double nz = horizDist > 0.01 ? dz / horizDist : 0;

            Vec3 current = partner.m_20184_();

            // Pulled player is in another dimension: bring them over
            if (!puller.m_9236_().m_46472_().equals(partner.m_9236_().m_46472_())) {
                ServerLevel targetLevel = (ServerLevel) puller.m_9236_();
                Vec3 pullerPos = puller.m_20182_();
                partner.m_8999_(targetLevel, pullerPos.f_82479_, pullerPos.f_82480_, pullerPos.f_82481_, partner.m_146908_(), partner.m_146909_());
                partner.m_213846_(Component.m_237113_("\u00a76You were pulled through dimensions!"));
                if (ChainConfig.playSoundEffects.get()) {
                    partner.m_9236_().m_5594_(null, partner.m_20183_(), SoundEvents.f_11744_, SoundSource.PLAYERS, 0.8f, 0.9f);
                }
                continue; // skip local velocity execution
            }

            // Close enough: stop horizontal movement but keep vertical velocity so gravity still works
            if (horizDist < 1.2 && Math.abs(dy) < 1.5) {
                partner.m_20334_(0, current.f_82480_, 0);
                partner.f_19864_ = true;
                continue;
            }

            // Vertical: only lift if target is more than 1 block above AND player is not already rising
            double newVy = current.f_82480_;
            if (dy > 1.0 && current.f_82480_ <= 0.1) {
                // Only assist vertically when stationary or falling — not mid-jump
                newVy = Math.min(vBoost * 0.28 + dy * 0.012, 0.6);
            }
            // When anchor is above AND partner touches a block, boost them onto the wall
            if (dy > 1.0 && partner.f_19862_) {
                newVy = Math.min(vBoost * 0.28 + dy * 0.012, 0.6);
                partner.m_20334_(0, newVy, 0);
                partner.f_19864_ = true;
                pulledThisTick.add(partner.m_20148_());
                climbingWall.add(partner.m_20148_());
                // Play wall-climb sound
                if (ChainConfig.playSoundEffects.get()) {
                    partner.m_9236_().m_5594_(null, partner.m_20183_(),
                            SoundEvents.f_11744_, SoundSource.PLAYERS, 0.5f, 1.1f + (float)(Math.random() * 0.2f));
                }
                continue;
            }

            // Horizontal: freeze X/Z when already close — eliminates the tug-of-war
            double finalVx = horizDist > 1.2 ? nx * hSpeed : 0;
            double finalVz = horizDist > 1.2 ? nz * hSpeed : 0;

            partner.m_20334_(finalVx, newVy, finalVz);
            partner.f_19864_ = true;
            pulledThisTick.add(partner.m_20148_());

            // Pull sound
            if (ChainConfig.playSoundEffects.get()) {
                partner.m_9236_().m_5594_(null, partner.m_20183_(),
                        SoundEvents.f_11744_, SoundSource.PLAYERS, 0.5f, 1.1f + (float)(Math.random() * 0.2f));
            }
        }
    }

    /**
     * Applies a gentle upward velocity to any chained player who is horizontally pressed
     * against a wall (touching a block) while moving laterally (W/A/S/D or sprint).
     */
    public void tickClimbing(MinecraftServer server) {
        final double CLIMB_SPEED = 0.2; // blocks/tick
        for (ChainConnection conn : connections) {
            for (UUID uuid : new UUID[]{ conn.getFromPlayer(), conn.getToPlayer() }) {
                ServerPlayer player = server.m_6846_().m_11259_(uuid);
                if (player == null || isExempt(player)) continue;
                if (!player.f_19862_) continue; // not against a wall

                // Only assist when actively moving horizontally (pressing W/A/S/D or sprint)
                boolean hasInput = Math.abs(player.f_20900_) > 0.01 || Math.abs(player.f_20902_) > 0.01;
                if (!hasInput) continue;

                // Apply gentle upward velocity — only if not already rising above the climb speed
                Vec3 vel = player.m_20184_();
                // Leaves faster upward motion untouched; only slower or falling players are set to
                // CLIMB_SPEED.
                if (vel.f_82480_ > CLIMB_SPEED) continue;
                player.m_20334_(vel.f_82479_, CLIMB_SPEED, vel.f_82481_);
                player.f_19864_ = true;
                climbingWall.add(uuid);
            }
        }
    }

    private boolean isExempt(ServerPlayer player) {
        if (ChainConfig.ignoreSpectator.get() && player.m_5833_()) return true;
        if (ChainConfig.ignoreCreative.get()  && player.m_7500_())  return true;
        if (ChainConfig.adminBypass.get()     && player.m_20310_(2)) return true;
        return false;
    }

    // ── Reminders ────────────────────────────────────────────────────────────

    public void sendReminders(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (isExempt(player)) continue;
            if (player.m_21224_()) continue;
            boolean isChained = connections.stream().anyMatch(c -> c.involves(player.m_20148_()));
            if (isChained) continue;
            // Players who chose to ignore reminders are skipped through this persistent flag.
            if (player.getPersistentData().m_128471_("CT_IgnoreReminder")) continue;

            MutableComponent msg = Component.m_237113_(
                "\u00a7eYou are not chained! \u00a77Type \u00a76/ct chain [playername]\u00a77 to join, or ");
            MutableComponent ignore = Component.m_237113_("\u00a7c\u00a7l[IGNORE]");
            ignore.m_130938_(style -> style
                .m_131142_(new ClickEvent(
                    ClickEvent.Action.RUN_COMMAND, "/ct ignore"))
                .m_131144_(new HoverEvent(
                    HoverEvent.Action.f_130831_,
                    Component.m_237113_("\u00a77Click to hide this reminder")))
            );
            msg.m_7220_(ignore);
            player.m_213846_(msg);
        }
    }

    // ── Client sync ──────────────────────────────────────────────────────────

    public void broadcastSync(MinecraftServer server) {
        if (server == null) return;
        // If the visual chain is disabled in config, send an EMPTY list to all clients.
        List<ChainConnection> list = ChainConfig.showVisualChain.get()
            ? new ArrayList<>(connections)
            : new ArrayList<>();
        NetworkHandler.sendToAll(
            server, new SyncChainsPacket(list));
    }

    // ── AFK Unchain ──────────────────────────────────────────────────────────

    // Tracks the last game-tick when each player's position changed meaningfully
    private final Map<UUID, Long>  lastMoveTick = new ConcurrentHashMap<>();
    private final Map<UUID, Vec3>  lastMovePos  = new ConcurrentHashMap<>();
    // Players who were unchained due to AFK — they can rechain manually
    private final Set<UUID> afkUnchained = ConcurrentHashMap.newKeySet();

    /**
     * Unchains chained players who have not moved for afkUnchainSeconds,
     * and tells AFK-unchained players how to rejoin once they move again.
     */
    public void tickAfk(MinecraftServer server) {
        if (!ChainConfig.afkUnchainEnabled.get()) return;
        // Converts to ticks. For example, 60 seconds gives 1200 ticks.
        long afkTicks = ChainConfig.afkUnchainSeconds.get() * 20;
        long now = server.m_129783_().m_46467_();

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            UUID uuid = player.m_20148_();
            Vec3 pos  = player.m_20182_();
            boolean isChained = connections.stream().anyMatch(c -> c.involves(uuid));

            // AFK-unchained players are never rechained automatically. They are only told how to
            // rejoin once they move, and the flag is then cleared.
            if (afkUnchained.contains(uuid)) {
                // They're unchained — check if they moved again
                Vec3 last = lastMovePos.get(uuid);
                if (last == null || pos.m_82557_(last) > 0.05) {
                    afkUnchained.remove(uuid);
                    lastMovePos.put(uuid, pos);
                    lastMoveTick.put(uuid, now);
                    player.m_213846_(Component.m_237113_(
                        "\u00a7eYou're active again! Type \u00a76/ct chain [name]\u00a7e to rejoin your group."));
                }
                continue;
            }

            // Unchained players who were not unchained for AFK are not tracked.
            if (!isChained) continue;

            Vec3 lastPos = lastMovePos.get(uuid);
            if (lastPos == null || pos.m_82557_(lastPos) > 0.05) {
                lastMovePos.put(uuid, pos);
                lastMoveTick.put(uuid, now);
                continue;
            }

            // Player hasn't moved — check timer
            Long lastMove = lastMoveTick.get(uuid);
            // Starts the timer on the first still tick that has no recorded move time.
            if (lastMove == null) { lastMoveTick.put(uuid, now); continue; }
            if (now - lastMove < afkTicks) continue;

            // AFK timer elapsed — unchain
            removeAllConnectionsFor(uuid, server);
            // This flag keeps the player out of the AFK timer until they move again.
            afkUnchained.add(uuid);
            if (ChainConfig.playSoundEffects.get()) {
                player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11794_, SoundSource.PLAYERS, 1.0f, 0.8f);
            }
        }
    }
}
