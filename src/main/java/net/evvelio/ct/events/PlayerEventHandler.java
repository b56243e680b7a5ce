/*
 * Connects a player-chaining feature to Forge server events and registers the /ct command tree.
 * Login, logout, death and respawn handlers save, drop and restore a player's chain connections
 * through the ChainManager singleton, and hand delayed work to ChainTickHandler or to TickTasks.
 * Fall, attack and damage handlers read the same connection list to zero fall damage, tag combat,
 * and pass damage on to SharedGroupManager. Dimension travel drags direct partners after the
 * traveller, and the static portalPullGuard set keeps pulled partners from starting pulls of their
 * own. Players use the commands to chain, silence reminders and answer the combat prompt, a gated
 * config branch writes ChainConfig values, and server stopping resets both managers.
 */
package net.evvelio.ct.events;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.evvelio.ct.chain.ChainConnection;
import net.evvelio.ct.chain.ChainManager;
import net.evvelio.ct.chain.SharedGroupManager;
import net.evvelio.ct.config.ChainConfig;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Handles player join/quit/death events and emergency stop cleanup.
 */
public class PlayerEventHandler {

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match filters out anything that is not a ServerPlayer and binds player,
        // because everything below needs ServerPlayer members such as f_8924_ and the id from
        // m_20148_().
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Feature announcement message, sent 20 ticks after login
        if (ChainConfig.showFeatureAnnouncement.get()) {
            // The announcement is queued as a TickTask due 20 ticks past the current value of
            // m_129921_(), so a login at tick 1000 gets its messages at tick 1020. The lambda
            // captures the login-time player object.
            player.f_8924_.m_6937_(new TickTask(player.f_8924_.m_129921_() + 20, () -> {
                // When the task runs, the player is looked up again by id instead of using the
                // captured object. A null result ends the task without sending anything.
                ServerPlayer p = player.f_8924_.m_6846_().m_11259_(player.m_20148_());
                if (p == null) return;
                // Each line goes out as its own literal message, and the § codes inside the text
                // set its colour and style.
                p.m_213846_(Component.m_237113_(
                    "§6§l✦ Chained Together §r§7— Shared features available:"));
                // The three shared-feature flags are read when the task runs, not at login, so a
                // config change made during the 20-tick wait is what the player sees.
                p.m_213846_(Component.m_237113_(
                    "§7Shared Health: " + (ChainConfig.sharedHealth.get() ? "§aON" : "§cOFF") +
                    " §7| Shared Hunger: " + (ChainConfig.sharedHunger.get() ? "§aON" : "§cOFF") +
                    " §7| Shared Inventory: " + (ChainConfig.sharedInventory.get() ? "§aON" : "§cOFF")));
                p.m_213846_(Component.m_237113_(
                    "§8Toggle individually: §7/ct config sharedhealth true/false§8, " +
                    "§7/ct config sharedhunger true/false§8, " +
                    "§7/ct config sharedinventory true/false"));
                p.m_213846_(Component.m_237113_(
                    "§8Disable this message: §7/ct config featureannouncement false"));
            }));
        }

        // chainOnJoin gates only the teleport and rebuild below. The announcement above is
        // scheduled whatever this flag says.
        if (!ChainConfig.chainOnJoin.get()) return;
        // Only the player's id is passed on, so ChainTickHandler does the actual teleport and
        // rebuild later rather than inside this event.
        ChainTickHandler.scheduleTeleportAndRebuild(player.m_20148_());
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Save group so all members can rechain later
        ChainManager.get().saveGroupBeforeLeaving(player.m_20148_(), player.f_8924_);
        // Removal comes after the save, so the saved group is taken while this player's
        // connections still exist.
        ChainManager.get().removeAllConnectionsFor(player.m_20148_(), player.f_8924_);

        // A rebuild is scheduled only under the same chainOnJoin flag that makes login schedule
        // one, so the two paths stay consistent when the flag is off.
        if (ChainConfig.chainOnJoin.get()) {
            ChainTickHandler.scheduleRebuild();
        }
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        // Non-player deaths end here. Mobs never touch ChainManager.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Save group before death so whole group can rechain on respawn
        ChainManager.get().saveGroupBeforeLeaving(player.m_20148_(), player.f_8924_);
        // Death uses the same save-then-remove pair as logout but schedules no rebuild. Restoring
        // the group waits for onPlayerRespawn.
        ChainManager.get().removeAllConnectionsFor(player.m_20148_(), player.f_8924_);
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Always grant respawn protection regardless of rechainOnDeath setting
        ChainManager.get().grantRespawnProtection(player);
        if (!ChainConfig.rechainOnDeath.get()) return;
        ChainManager.get().rechainToPreviousGroup(player);
    }

    /**
     * Grant fall damage immunity to all chained players when enabled.
     */
    @SubscribeEvent
    public void onLivingFall(LivingFallEvent event) {
        // Only server-side players are considered, so a chained mob still takes normal fall
        // damage.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // If this player was recently climbing a wall, absorb the fall entirely
        if (ChainManager.get().consumeClimbingWall(player.m_20148_())) {
            // A multiplier of 0 leaves the event uncancelled but scales its fall damage to
            // nothing. The climbing-wall check runs first and returns early, so the checks below
            // never see that fall.
            event.setDamageMultiplier(0f);
            return;
        }

        // While this player is being pulled by the chain, suppress fall damage
        boolean beingPulled = ChainManager.get().isBeingPulled(player.m_20148_());
        // The pulled case applies whether or not fallDamageImmunity is on. Only the general
        // chained-player immunity further down depends on that flag.
        if (beingPulled) {
            event.setDamageMultiplier(0f);
            return;
        }

        // With the flag off, only the climbing and pulled cases above can cancel fall damage.
        if (!ChainConfig.fallDamageImmunity.get()) return;
        // Only apply if player is actually chained to someone
        boolean isChained = ChainManager.get().getConnections().stream()
            .anyMatch(c -> c.involves(player.m_20148_()));
        // One connection that involves this player's id is enough. Because this scans every
        // connection on the server, its cost grows with the total number of chains, not just this
        // player's.
        if (isChained) {
            event.setDamageMultiplier(0f);
        }
    }

    @SubscribeEvent
    public void onLivingAttack(LivingAttackEvent event) {
        // Mark combat tag when either attacker or victim is a player (PvP or PvE)
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Victim and attacker are tagged separately. In PvP both players get a tag, and when a
        // player fights a mob only the player is tagged.
        if (event.getEntity() instanceof ServerPlayer victim)
            ChainManager.get().markCombat(victim.m_20148_(), victim.f_8924_);
        // The attacker is taken from the damage source's m_7639_() entity, so only a ServerPlayer
        // there is tagged.
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker)
            ChainManager.get().markCombat(attacker.m_20148_(), attacker.f_8924_);
    }

    /** Tag combat immediately when a player attacks an entity. */
    @SubscribeEvent
    public void onPlayerAttackEntity(AttackEntityEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Only the attacker is tagged here. A hit that also raises onLivingAttack may call
        // markCombat twice for the same player, once from each handler.
        if (event.getEntity() instanceof ServerPlayer attacker)
            ChainManager.get().markCombat(attacker.m_20148_(), attacker.f_8924_);
    }

    /** Propagate damage taken by a player to their shared group. */
    @SubscribeEvent
    public void onLivingDamageShared(LivingDamageEvent event) {
        // The same side check as the combat handlers comes first, so propagation runs only on the
        // side that passes it.
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;
        // The event's amount is passed along without being changed. The victim takes the full hit,
        // and propagateDamage decides what the rest of the group receives.
        SharedGroupManager.get().propagateDamage(victim, event.getAmount());
    }

    /** Right-click with the required item to remove chains. */
    @SubscribeEvent
    public void onPlayerRightClick(PlayerInteractEvent.RightClickItem event) {
        // The cheap config, hand and side checks run before the scan over every connection below.
        if (!ChainConfig.requireItemToRemove.get()) return;
        // The item event can fire once for each hand. Accepting only MAIN_HAND gives one removal
        // attempt per use.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Only trigger if the player is chained
        boolean isChained = ChainManager.get().getConnections().stream()
            .anyMatch(c -> c.involves(player.m_20148_()));
        // Unchained players return here, so their item use goes on normally and tryRemoveWithItem
        // is never called for them.
        if (!isChained) return;

        boolean removed = ChainManager.get().tryRemoveWithItem(player);
        // The event is cancelled only when removal succeeded. A failed attempt lets the item's
        // normal use go ahead.
        if (removed) event.setCanceled(true);
    }

    /** Guards against portal teleport loops. Tracks players who are being pulled. */
    private static final Set<UUID> portalPullGuard =
        ConcurrentHashMap.newKeySet();

    /**
     * When a chained player travels to another dimension,
     * move all their chained partners to the destination dimension.
     */
    @SubscribeEvent
    public void onEntityTravelToDimension(
            EntityTravelToDimensionEvent event) {
        // Only player travellers pull partners. Other entities changing dimension pass through
        // untouched.
        if (!(event.getEntity() instanceof ServerPlayer traveller)) return;
        if (traveller.m_9236_().m_5776_()) return;
        // Don't process travellers that are themselves being pulled
        if (portalPullGuard.contains(traveller.m_20148_())) return;

        // Find all chained partners
        List<UUID> partners = new ArrayList<>();
        // Only direct partners are collected, one entry per connection. Partners of partners are
        // not pulled by this event.
        for (ChainConnection conn : ChainManager.get().getConnections()) {
            if (!conn.involves(traveller.m_20148_())) continue;
            UUID partnerUUID = conn.getOther(traveller.m_20148_());
            // A null from getOther is skipped, so a connection that has no other side for this id
            // adds nothing.
            if (partnerUUID != null) partners.add(partnerUUID);
        }
        // An unchained traveller returns before any guard is set or any task is queued.
        if (partners.isEmpty()) return;

        // Mark all partners as guarded so they don't trigger their own portal event
        portalPullGuard.addAll(partners);

        // Teleport partners to the traveller's position 10 ticks (~0.5s) later.
        ResourceLocation destLoc = event.getDimension().m_135782_();
        // Partners move 10 ticks after the event, and the guards are released 10 ticks after the
        // task itself runs. For an event at tick 1000, the teleport runs at 1010 and the guards
        // clear at 1020.
        traveller.f_8924_.m_6937_(new TickTask(
            traveller.f_8924_.m_129921_() + 10, () -> {
                ServerLevel destLevel =
                    traveller.f_8924_.m_129880_(ResourceKey.m_135785_(
                        Registries.f_256858_, destLoc));
                // If no level matches the key, the guards are removed at once so the partners are
                // not left ignored by later travel events.
                if (destLevel == null) {
                    portalPullGuard.removeAll(partners);
                    return;
                }
                // The traveller's position is read when the task runs, not at the event, so
                // partners land wherever the traveller stands 10 ticks later.
                Vec3 dest = traveller.m_20182_();
                for (UUID uuid : partners) {
                    ServerPlayer partner = traveller.f_8924_.m_6846_().m_11259_(uuid);
                    // Partners who have gone offline or report m_21224_() are skipped but stay in
                    // the list, and the later removeAll releases them along with the rest.
                    if (partner == null || partner.m_21224_()) continue;
                    // The partner keeps its own m_146908_() and m_146909_() values. Only its level
                    // and position change.
                    partner.m_8999_(destLevel, dest.f_82479_, dest.f_82480_, dest.f_82481_,
                        partner.m_146908_(), partner.m_146909_());
                    if (ChainConfig.playSoundEffects.get()) {
                        // The sound is played at the partner's position after the teleport and
                        // with a null player argument. It runs only when playSoundEffects is on.
                        partner.m_9236_().m_5594_(null, partner.m_20183_(),
                            SoundEvents.f_11744_,
                            SoundSource.PLAYERS, 0.8f, 0.9f);
                    }
                }
                // Clear guards 10 ticks later
                traveller.f_8924_.m_6937_(new TickTask(
                    traveller.f_8924_.m_129921_() + 10, () -> portalPullGuard.removeAll(partners)));
            }));
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Both singletons are reset on stop, so whatever they hold is not carried into a later
        // server started in the same process.
        ChainManager.reset();
        SharedGroupManager.reset();
    }

    // -------------------------------------------------------------------------
    // Commands
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // The root literal gets chain and ignore added inside this expression. The combat
        // confirmations and the config branch are attached to it afterwards.
        LiteralArgumentBuilder<CommandSourceStack> ctCmd = Commands.m_82127_("ct")

            // /ct chain <player>
            .then(Commands.m_82127_("chain")
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                        // Ids are compared rather than objects. Returning 0 reports failure to
                        // Brigadier, while every other branch here reports success with 1.
                        if (target.m_20148_().equals(player.m_20148_())) {
                            player.m_213846_(Component.m_237113_("§cYou cannot chain to yourself."));
                            return 0;
                        }
                        // Check combat tag and warning setting
                        boolean blocked = ChainManager.get().handleChainCommandCombatCheck(player);
                        // When the combat check blocks, only the target is stored, and the actual
                        // chaining waits for /ct _combatyes or is dropped by /ct _combatno. Both
                        // branches still return 1.
                        if (blocked) {
                            // Store which player was targeted for when they confirm
                            ChainManager.get().storeCombatTarget(player, target);
                        } else {
                            ChainManager.get().chainToPlayer(player, target);
                        }
                        return 1;
                    })
                )
            )
            // /ct ignore - suppress future reminders for this player
            .then(Commands.m_82127_("ignore")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    // A boolean tag named CT_IgnoreReminder is written into the player's
                    // persistent data. Nothing in this class reads it back.
                    player.getPersistentData().m_128379_("CT_IgnoreReminder", true);
                    player.m_213846_(Component.m_237113_(
                        "§cReminders disabled. Type /ct chain to join."));
                    return 1;
                })
            );

        // /ct _combatyes, /ct _combatno - confirm or deny combat chain
        ctCmd.then(Commands.m_82127_("_combatyes")
            .executes(ctx -> {
                ServerPlayer player = ctx.getSource().m_81375_();
                // These commands take no argument, so the target must already have been stored by
                // an earlier blocked /ct chain through storeCombatTarget.
                ChainManager.get().confirmCombatChain(player);
                return 1;
            }));
        ctCmd.then(Commands.m_82127_("_combatno")
            .executes(ctx -> {
                ServerPlayer player = ctx.getSource().m_81375_();
                // Denial only hands the player to denyCombatChain. No chaining happens here.
                ChainManager.get().denyCombatChain(player);
                return 1;
            }));

        // /ct config <key> <value>
        LiteralArgumentBuilder<CommandSourceStack> configCmd =
            Commands.m_82127_("config").requires(src -> src.m_6761_(2));

        // length
        configCmd.then(Commands.m_82127_("length")
            .then(Commands.m_82129_("val", DoubleArgumentType.doubleArg(2, 128))
                .executes(ctx -> {
                    // Brigadier checks doubleArg(2, 128) while parsing, so /ct config length 1 is
                    // rejected before this lambda runs and val is always between 2 and 128.
                    double val = DoubleArgumentType.getDouble(ctx, "val");
                    // The value is only stored. Unlike visualchain and reset, this command sends
                    // no sync to clients.
                    ChainConfig.maxChainLength.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aMax chain length: " + val));
                    return 1;
                })));

        // strength
        configCmd.then(Commands.m_82127_("strength")
            .then(Commands.m_82129_("val", DoubleArgumentType.doubleArg(0.01, 1.0))
                .executes(ctx -> {
                    // Strength is limited to 0.01 through 1.0 by the argument type, so for example
                    // 0.5 is accepted and 1.5 fails to parse.
                    double val = DoubleArgumentType.getDouble(ctx, "val");
                    ChainConfig.pullStrength.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aPull strength: " + val));
                    return 1;
                })));

        // style
        configCmd.then(Commands.m_82127_("style")
            .then(Commands.m_82129_("val", StringArgumentType.word())
                .executes(ctx -> {
                    // Any single word is accepted and stored in upper case, so pull becomes PULL,
                    // the same form that reset writes.
                    String val = StringArgumentType.getString(ctx, "val").toUpperCase();
                    ChainConfig.pullStyle.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aPull style: " + val));
                    return 1;
                })));

        // maxvelocity
        configCmd.then(Commands.m_82127_("maxvelocity")
            .then(Commands.m_82129_("val", DoubleArgumentType.doubleArg(0.1, 3.0))
                .executes(ctx -> {
                    // The argument allows 0.1 through 3.0, the same range as activepullstrength
                    // and activepullboost.
                    double val = DoubleArgumentType.getDouble(ctx, "val");
                    ChainConfig.maxPullVelocity.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aMax pull velocity: " + val));
                    return 1;
                })));

        // damping
        configCmd.then(Commands.m_82127_("damping")
            .then(Commands.m_82129_("val", DoubleArgumentType.doubleArg(0.5, 1.0))
                .executes(ctx -> {
                    // Damping can only be set between 0.5 and 1.0, and the reset value 0.85 lies
                    // inside that range.
                    double val = DoubleArgumentType.getDouble(ctx, "val");
                    ChainConfig.pullVelocityDamping.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aVelocity damping: " + val));
                    return 1;
                })));

        // ignorecreative
        configCmd.then(Commands.m_82127_("ignorecreative")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    // BoolArgumentType accepts only true or false, so every boolean setter below
                    // stores exactly what was typed.
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    ChainConfig.ignoreCreative.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aIgnore Creative: " + val));
                    return 1;
                })));

        // ignorespectator
        configCmd.then(Commands.m_82127_("ignorespectator")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    ChainConfig.ignoreSpectator.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aIgnore Spectator: " + val));
                    return 1;
                })));

        // adminbypass
        configCmd.then(Commands.m_82127_("adminbypass")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    ChainConfig.adminBypass.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aAdmin Bypass: " + val));
                    return 1;
                })));

        // rechainondeath
        configCmd.then(Commands.m_82127_("rechainondeath")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    ChainConfig.rechainOnDeath.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aRechain on Death: " + val));
                    return 1;
                })));

        // requireitem
        configCmd.then(Commands.m_82127_("requireitem")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    ChainConfig.requireItemToRemove.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aRequire Item to Remove: " + val));
                    return 1;
                })));

        // respawnprotection
        configCmd.then(Commands.m_82127_("respawnprotection")
            .then(Commands.m_82129_("val", IntegerArgumentType.integer(0, 60))
                .executes(ctx -> {
                    // Seconds from 0 through 60 are accepted, and the confirmation appends an s,
                    // for example Respawn Protection: 5s.
                    int val = IntegerArgumentType.getInteger(ctx, "val");
                    ChainConfig.respawnProtectionSeconds.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aRespawn Protection: " + val + "s"));
                    return 1;
                })));

        // tickrate
        configCmd.then(Commands.m_82127_("tickrate")
            .then(Commands.m_82129_("val", IntegerArgumentType.integer(1, 20))
                .executes(ctx -> {
                    // Tick rate is limited to 1 through 20, and reset writes 1, the lowest value.
                    int val = IntegerArgumentType.getInteger(ctx, "val");
                    ChainConfig.enforcementTickRate.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aTick Rate: " + val));
                    return 1;
                })));

        // dimension
        configCmd.then(Commands.m_82127_("dimension")
            .then(Commands.m_82129_("val", StringArgumentType.word())
                .executes(ctx -> {
                    // The word is upper-cased the same way as style, so teleport is stored as
                    // TELEPORT, matching the reset default.
                    String val = StringArgumentType.getString(ctx, "val").toUpperCase();
                    ChainConfig.dimensionBehaviour.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aDimension Behaviour: " + val));
                    return 1;
                })));

        // visualchain
        configCmd.then(Commands.m_82127_("visualchain")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    // The value is stored before broadcastSync is called, so the sync carries the
                    // new setting.
                    ChainConfig.showVisualChain.set(val);
                    // Sync to all clients immediately
                    ChainManager.get().broadcastSync(ctx.getSource().m_81377_());
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aShow Visual Chain: " + val));
                    return 1;
                })));

        // sounds
        configCmd.then(Commands.m_82127_("sounds")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    ChainConfig.playSoundEffects.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aSound Effects: " + val));
                    return 1;
                })));

        // falldamage
        configCmd.then(Commands.m_82127_("falldamage")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    ChainConfig.fallDamageImmunity.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_(val ? "§aFall damage immunity: ON" : "§cFall damage immunity: OFF"));
                    return 1;
                })));

        // activepullstrength
        configCmd.then(Commands.m_82127_("activepullstrength")
            .then(Commands.m_82129_("val", DoubleArgumentType.doubleArg(0.1, 3.0))
                .executes(ctx -> {
                    double val = DoubleArgumentType.getDouble(ctx, "val");
                    ChainConfig.activePullStrength.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aActive Pull Strength: " + val));
                    return 1;
                })));

        // activepullboost
        configCmd.then(Commands.m_82127_("activepullboost")
            .then(Commands.m_82129_("val", DoubleArgumentType.doubleArg(0.1, 3.0))
                .executes(ctx -> {
                    double val = DoubleArgumentType.getDouble(ctx, "val");
                    ChainConfig.activePullVerticalBoost.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aActive Pull Vertical Boost: " + val));
                    return 1;
                })));

        // breakitem
        configCmd.then(Commands.m_82127_("breakitem")
            .then(Commands.m_82129_("val", StringArgumentType.greedyString())
                .executes(ctx -> {
                    // greedyString takes the rest of the command, spaces included. Trimming and
                    // lower-casing turn " Minecraft:Dragon_Breath " into minecraft:dragon_breath,
                    // the form that reset writes.
                    String val = StringArgumentType.getString(ctx, "val").trim().toLowerCase();
                    ChainConfig.breakChainItem.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aBreak chain item set to: §e" + val +
                            "\n§7(Use §6minecraft:air §7to allow any item)"));
                    return 1;
                })));

        // combatwarning
        configCmd.then(Commands.m_82127_("combatwarning")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    ChainConfig.combatTeleportWarning.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aCombat Teleport Warning: " + val));
                    return 1;
                })));

        // The combat tag duration accepts 1 through 30 seconds, and reset writes 5.
        configCmd.then(Commands.m_82127_("combattag")
            .then(Commands.m_82129_("val", IntegerArgumentType.integer(1, 30))
                .executes(ctx -> {
                    int val = IntegerArgumentType.getInteger(ctx, "val");
                    ChainConfig.combatTagSeconds.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aCombat Tag Duration: " + val + "s"));
                    return 1;
                })));

        // afk unchaining
        configCmd.then(Commands.m_82127_("afk")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    ChainConfig.afkUnchainEnabled.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aAFK Unchaining: " + val));
                    return 1;
                })));

        // The AFK timeout accepts 10 through 600 seconds and applies only while afkUnchainEnabled
        // is set through /ct config afk. Reset writes 60.
        configCmd.then(Commands.m_82127_("afktime")
            .then(Commands.m_82129_("val", IntegerArgumentType.integer(10, 600))
                .executes(ctx -> {
                    int val = IntegerArgumentType.getInteger(ctx, "val");
                    ChainConfig.afkUnchainSeconds.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aAFK Timeout: " + val + "s"));
                    return 1;
                })));

        // featureannouncement
        configCmd.then(Commands.m_82127_("featureannouncement")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    // Login reads this flag before scheduling the announcement, so a change
                    // affects only later logins.
                    ChainConfig.showFeatureAnnouncement.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aFeature Announcement: " + val));
                    return 1;
                })));

        // sharedhealth
        configCmd.then(Commands.m_82127_("sharedhealth")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    // The shared-health value set here is what the login announcement later shows
                    // as ON or OFF.
                    ChainConfig.sharedHealth.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aShared Health: " + val));
                    return 1;
                })));

        // sharedhunger
        configCmd.then(Commands.m_82127_("sharedhunger")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    ChainConfig.sharedHunger.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aShared Hunger: " + val));
                    return 1;
                })));

        // sharedinventory
        configCmd.then(Commands.m_82127_("sharedinventory")
            .then(Commands.m_82129_("val", BoolArgumentType.bool())
                .executes(ctx -> {
                    boolean val = BoolArgumentType.getBool(ctx, "val");
                    ChainConfig.sharedInventory.set(val);
                    ctx.getSource().m_81375_().m_213846_(
                        Component.m_237113_("§aShared Inventory: " + val));
                    return 1;
                })));

        // reset - restores all config values to defaults
        configCmd.then(Commands.m_82127_("reset")
            .executes(ctx -> {
                // Every setting that has a config command gets a literal value here. So do
                // chainOnJoin and allowAdminRemove, which no command in this tree sets.
                ChainConfig.showVisualChain.set(true);
                ChainConfig.playSoundEffects.set(true);
                ChainConfig.fallDamageImmunity.set(false);
                ChainConfig.activePullStrength.set(0.55);
                // The vertical boost is reset to 3.0, the top of the range its own command
                // accepts.
                ChainConfig.activePullVerticalBoost.set(3.0);
                ChainConfig.breakChainItem.set("minecraft:dragon_breath");
                ChainConfig.combatTeleportWarning.set(true);
                ChainConfig.combatTagSeconds.set(5);
                ChainConfig.afkUnchainEnabled.set(false);
                ChainConfig.afkUnchainSeconds.set(60);
                ChainConfig.sharedHealth.set(false);
                ChainConfig.showFeatureAnnouncement.set(true);
                ChainConfig.sharedHunger.set(false);
                ChainConfig.sharedInventory.set(false);
                ChainConfig.chainOnJoin.set(false);
                ChainConfig.maxChainLength.set(8.0);
                ChainConfig.pullStyle.set("PULL");
                ChainConfig.pullStrength.set(0.15);
                ChainConfig.maxPullVelocity.set(0.6);
                ChainConfig.pullVelocityDamping.set(0.85);
                ChainConfig.ignoreCreative.set(true);
                ChainConfig.ignoreSpectator.set(true);
                ChainConfig.adminBypass.set(false);
                ChainConfig.rechainOnDeath.set(true);
                ChainConfig.respawnProtectionSeconds.set(5);
                ChainConfig.requireItemToRemove.set(true);
                ChainConfig.allowAdminRemove.set(true);
                ChainConfig.enforcementTickRate.set(1);
                ChainConfig.dimensionBehaviour.set("TELEPORT");
                // A single sync is sent after all values have been written, so clients receive the
                // finished set, including the reset showVisualChain.
                ChainManager.get().broadcastSync(ctx.getSource().m_81377_());
                ctx.getSource().m_81375_().m_213846_(
                    Component.m_237113_("§aAll ChainedTogether config values reset to defaults."));
                return 1;
            }));

        // The config branch is attached only after all its subcommands are added, so the tree is
        // complete before registration.
        ctCmd.then(configCmd);
        // The whole /ct tree, including config, is registered through one register call.
        event.getDispatcher().register(ctCmd);
    }
}
