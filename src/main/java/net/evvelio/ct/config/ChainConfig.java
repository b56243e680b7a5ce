/*
 * Declares the mod's two Forge configuration specs and exposes each setting as a static handle: a
 * common spec shared by the whole game instance, and a server spec stored per world. register
 * builds each spec through a private holder class. The holder's constructor defines the TOML
 * tables and entries. register then copies the holder's handles into the static fields and
 * registers the finished spec with the mod loading context under its file name. Other code reads
 * settings through these static handles, so register must run first; until it does, every field is
 * null.
 */
package net.evvelio.ct.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class ChainConfig {

    // ── Common (global) ───────────────────────────────────────────────────────
    public static ForgeConfigSpec.BooleanValue showVisualChain;
    public static ForgeConfigSpec.BooleanValue playSoundEffects;
    public static ForgeConfigSpec.BooleanValue fallDamageImmunity;
    public static ForgeConfigSpec.DoubleValue  activePullStrength;
    public static ForgeConfigSpec.DoubleValue  activePullVerticalBoost;
    /**
     * Holds an item registry ID as a plain string; nothing in this spec checks that the ID names a
     * real item.
     */
    public static ForgeConfigSpec.ConfigValue<String> breakChainItem;
    public static ForgeConfigSpec.BooleanValue combatTeleportWarning;
    public static ForgeConfigSpec.IntValue    combatTagSeconds;
    public static ForgeConfigSpec.BooleanValue afkUnchainEnabled;
    public static ForgeConfigSpec.IntValue    afkUnchainSeconds;
    public static ForgeConfigSpec.BooleanValue sharedHealth;
    public static ForgeConfigSpec.BooleanValue showFeatureAnnouncement;
    public static ForgeConfigSpec.BooleanValue sharedHunger;
    public static ForgeConfigSpec.BooleanValue sharedInventory;

    // ── Server (per-world) ────────────────────────────────────────────────────
    public static ForgeConfigSpec.BooleanValue chainOnJoin;
    public static ForgeConfigSpec.DoubleValue  maxChainLength;
    /**
     * Stored as free text, so the spec accepts any string here, not only the words named in the
     * entry comment.
     */
    public static ForgeConfigSpec.ConfigValue<String> pullStyle;
    public static ForgeConfigSpec.DoubleValue  pullStrength;
    // Physics caps
    public static ForgeConfigSpec.DoubleValue  maxPullVelocity;
    public static ForgeConfigSpec.DoubleValue  pullVelocityDamping;
    public static ForgeConfigSpec.BooleanValue ignoreCreative;
    public static ForgeConfigSpec.BooleanValue ignoreSpectator;
    public static ForgeConfigSpec.BooleanValue adminBypass;
    public static ForgeConfigSpec.BooleanValue rechainOnDeath;
    public static ForgeConfigSpec.IntValue     respawnProtectionSeconds;
    public static ForgeConfigSpec.BooleanValue requireItemToRemove;
    public static ForgeConfigSpec.BooleanValue allowAdminRemove;
    public static ForgeConfigSpec.IntValue     enforcementTickRate;
    public static ForgeConfigSpec.ConfigValue<String> dimensionBehaviour;

    /**
     * configure runs the holder constructor against a fresh builder, then builds the spec. The
     * returned pair carries the holder on the left and the built spec on the right. A separate
     * builder is created for each spec, so entries defined for one never end up in the other.
     */
    public static void register(ModLoadingContext ctx) {
        // Common::new receives the builder, so each define call in its constructor both adds an
        // entry to the spec and returns the handle copied below.
        var commonPair = new ForgeConfigSpec.Builder().configure(Common::new);
        Common common = commonPair.getLeft();
        showVisualChain    = common.showVisualChain;
        playSoundEffects   = common.playSoundEffects;
        fallDamageImmunity = common.fallDamageImmunity;
        activePullStrength      = common.activePullStrength;
        activePullVerticalBoost = common.activePullVerticalBoost;
        breakChainItem          = common.breakChainItem;
        combatTeleportWarning   = common.combatTeleportWarning;
        combatTagSeconds        = common.combatTagSeconds;
        afkUnchainEnabled       = common.afkUnchainEnabled;
        afkUnchainSeconds       = common.afkUnchainSeconds;
        sharedHealth            = common.sharedHealth;
        showFeatureAnnouncement = common.showFeatureAnnouncement;
        sharedHunger            = common.sharedHunger;
        sharedInventory         = common.sharedInventory;
        // COMMON files live in the game's config folder and are loaded at mod setup, so these
        // values are the same for every world the instance opens.
        ctx.registerConfig(ModConfig.Type.COMMON, commonPair.getRight(), "ct-common.toml");

        // The same two-step pattern as above: build the spec, copy the handles, then register.
        var serverPair = new ForgeConfigSpec.Builder().configure(Server::new);
        Server server = serverPair.getLeft();
        chainOnJoin              = server.chainOnJoin;
        maxChainLength           = server.maxChainLength;
        pullStyle                = server.pullStyle;
        pullStrength             = server.pullStrength;
        maxPullVelocity          = server.maxPullVelocity;
        pullVelocityDamping      = server.pullVelocityDamping;
        ignoreCreative           = server.ignoreCreative;
        ignoreSpectator          = server.ignoreSpectator;
        adminBypass              = server.adminBypass;
        rechainOnDeath           = server.rechainOnDeath;
        respawnProtectionSeconds = server.respawnProtectionSeconds;
        requireItemToRemove      = server.requireItemToRemove;
        allowAdminRemove         = server.allowAdminRemove;
        enforcementTickRate      = server.enforcementTickRate;
        dimensionBehaviour       = server.dimensionBehaviour;
        // SERVER files are loaded when a world's server starts and are saved inside that world, so
        // these handles yield per-world values once a world is running.
        ctx.registerConfig(ModConfig.Type.SERVER, serverPair.getRight(), "ct-server.toml");
    }

    /**
     * Exists only so that configure can hand back typed handles; register copies them out, and the
     * holder instance is dropped when register returns.
     */
    private static class Common {
        final ForgeConfigSpec.BooleanValue showVisualChain;
        final ForgeConfigSpec.BooleanValue playSoundEffects;
        final ForgeConfigSpec.BooleanValue fallDamageImmunity;
        final ForgeConfigSpec.BooleanValue sharedHealth;
        final ForgeConfigSpec.BooleanValue showFeatureAnnouncement;
        final ForgeConfigSpec.BooleanValue sharedHunger;
        final ForgeConfigSpec.BooleanValue sharedInventory;

        final ForgeConfigSpec.DoubleValue  activePullStrength;
        final ForgeConfigSpec.DoubleValue  activePullVerticalBoost;
        final ForgeConfigSpec.ConfigValue<String> breakChainItem;
        final ForgeConfigSpec.BooleanValue combatTeleportWarning;
        final ForgeConfigSpec.IntValue     combatTagSeconds;
        final ForgeConfigSpec.BooleanValue afkUnchainEnabled;
        final ForgeConfigSpec.IntValue     afkUnchainSeconds;

        /**
         * Each push opens a TOML table named by its argument, and the matching pop closes it. A
         * missing pop would nest every later entry inside that table and change its path in the
         * file, so the pairs must stay balanced. A comment set on the builder attaches to the next
         * push or define that follows it.
         */
        Common(ForgeConfigSpec.Builder b) {
            b.comment(
                    "ct-common.toml — global settings, applies to every world.",
                    "Location: .minecraft/config/ct-common.toml"
            );
            // The entries in this table are written as effects.showVisualChain and
            // effects.playSoundEffects.
            b.comment("=== Visual & Sound ===").push("effects");
            showVisualChain  = b.comment("Render chain visuals between connected players.").define("showVisualChain", true);
            playSoundEffects = b.comment("Play chain sounds on enforcement and pull key use.").define("playSoundEffects", true);
            b.pop();

            b.comment("=== Fall Damage ===").push("falldamage");
            fallDamageImmunity = b.comment(
                    "Cancel all fall damage for chained players.",
                    "DEFAULT true — essential with the pull system."
            ).define("fallDamageImmunity", false);
            b.pop();

            b.comment("=== Active Pull Keybind (default key: R) ===").push("activepull");
            // defineInRange stores the minimum and maximum with the entry, and the spec validates
            // loaded values against them; the default 0.55 lies inside 0.1 to 3.0.
            activePullStrength = b.comment(
                    "Horizontal force when you hold the pull key.",
                    "RECOMMENDED: 0.55  |  Range: 0.1 – 3.0"
            ).defineInRange("activePullStrength", 0.55, 0.1, 3.0);
            activePullVerticalBoost = b.comment(
                    "Upward boost multiplier when pulling a partner below you.",
                    "RECOMMENDED: 1.0  |  Range: 0.1 – 3.0"
            ).defineInRange("activePullVerticalBoost", 3.0, 0.1, 10.0);
            b.pop();

            b.comment("=== Chain Break Item ===").push("breakitem");
            // The entry text gives minecraft:air as meaning no requirement; the spec itself
            // accepts any string, including IDs that match no item.
            breakChainItem = b.comment(
                    "Registry ID of the item needed to break chains (held in main hand).",
                    "Examples:",
                    "  minecraft:dragon_breath  (default)",
                    "  minecraft:blaze_rod",
                    "  minecraft:nether_star",
                    "  minecraft:air            (any item works / no requirement)",
                    "Pair with requireItemToRemove=true in ct-server.toml."
            ).define("breakChainItem", "minecraft:dragon_breath");
            b.pop();

            b.comment("=== Combat Teleport Warning ===").push("combat");
            combatTeleportWarning = b.comment(
                    "Warn the player when they enter a portal/teleport",
                    "while their chained partner is in combat.",
                    "The teleport still happens — this is a warning only."
            ).define("combatTeleportWarning", true);
            // An integer limited to 1 through 30; with the default 5, a player counts as in combat
            // for five seconds after taking or dealing damage, as the entry text describes.
            combatTagSeconds = b.comment(
                    "Seconds after taking/dealing damage a player counts as 'in combat'.",
                    "RECOMMENDED: 5  |  Range: 1 – 30"
            ).defineInRange("combatTagSeconds", 5, 1, 30);
            b.pop();

            b.comment("=== AFK Unchaining ===").push("afk");
            afkUnchainEnabled = b.comment(
                    "If true, players who stand still for afkUnchainSeconds get unchained.",
                    "When they start moving again they are teleported back and rechained."
            ).define("afkUnchainEnabled", false);
            // An integer limited to 10 through 600; the default 60 means one minute without
            // movement, per the entry text.
            afkUnchainSeconds = b.comment(
                    "Seconds of no movement before a player is considered AFK.",
                    "RECOMMENDED: 60  |  Range: 10 – 600"
            ).defineInRange("afkUnchainSeconds", 60, 10, 600);
            b.pop();

            // Unlike the other tables, this push has no header comment before it. The last define
            // already consumed the pending comment, so shared_features is written without a banner
            // line.
            b.push("shared_features");
            sharedHealth = b.comment(
                    "If true, damage dealt to any chained player is also dealt to all group members.",
                    "If one player dies, all group members die."
            ).define("sharedHealth", false);
            sharedHunger = b.comment(
                    "If true, food level and saturation are synced across all group members.",
                    "Eating affects everyone. Sprinting hunger loss affects everyone."
            ).define("sharedHunger", false);
            sharedInventory = b.comment(
                    "If true, all group members share the same inventory.",
                    "Items picked up by any player are given to all. Slot changes sync across the group."
            ).define("sharedInventory", false);
            // Sits in the same table as the shared features it announces, so it is written as
            // shared_features.showFeatureAnnouncement.
            showFeatureAnnouncement = b.comment(
                    "If true, shows a one-time announcement on join about shared features.",
                    "Set to false to disable the message."
            ).define("showFeatureAnnouncement", true);
            b.pop();
        }
    }

    /**
     * Mirrors Common for the per-world spec: the constructor defines the entries, and register
     * copies the handles into the static fields.
     */
    private static class Server {
        final ForgeConfigSpec.BooleanValue chainOnJoin;
        final ForgeConfigSpec.DoubleValue  maxChainLength;
        final ForgeConfigSpec.ConfigValue<String> pullStyle;
        final ForgeConfigSpec.DoubleValue  pullStrength;
        final ForgeConfigSpec.DoubleValue  maxPullVelocity;
        final ForgeConfigSpec.DoubleValue  pullVelocityDamping;
        final ForgeConfigSpec.BooleanValue ignoreCreative;
        final ForgeConfigSpec.BooleanValue ignoreSpectator;
        final ForgeConfigSpec.BooleanValue adminBypass;
        final ForgeConfigSpec.BooleanValue rechainOnDeath;
        final ForgeConfigSpec.IntValue     respawnProtectionSeconds;
        final ForgeConfigSpec.BooleanValue requireItemToRemove;
        final ForgeConfigSpec.BooleanValue allowAdminRemove;
        final ForgeConfigSpec.IntValue     enforcementTickRate;
        final ForgeConfigSpec.ConfigValue<String> dimensionBehaviour;

        /**
         * Table layout follows the same push and pop pairing as Common, with one table per topic:
         * behaviour, physics, exemptions, respawn, removal, performance and dimensions.
         */
        Server(ForgeConfigSpec.Builder b) {
            b.comment(
                    "ct-server.toml — per-world settings.",
                    "SP: saves/<world>/serverconfig/ct-server.toml"
            );

            b.comment("=== Chain Behaviour ===").push("behaviour");
            chainOnJoin = b.comment("Auto-chain all players on join.").define("chainOnJoin", false);
            // A double limited to 2.0 through 128.0, measured as distance per the entry text; the
            // default is 8.0.
            maxChainLength = b.comment(
                    "Max distance before enforcement. RECOMMENDED: 8.0  |  Range: 2–128"
            ).defineInRange("maxChainLength", 8.0, 2.0, 128.0);
            // Like breakChainItem, this is a free string with default PULL, so a misspelt value
            // still passes the spec.
            pullStyle = b.comment("PULL (recommended) or TELEPORT.").define("pullStyle", "PULL");
            pullStrength = b.comment(
                    "Passive enforcement pull force.",
                    "RECOMMENDED: 0.15  |  Range: 0.01 – 1.0",
                    "Keep low — high values cause the flying glitch."
            ).defineInRange("pullStrength", 0.15, 0.01, 1.0);
            b.pop();

            b.comment("=== Physics Caps (fixes infinite-pull flying glitch) ===").push("physics");
            // Limited to 0.1 through 3.0 blocks per tick; at the standard 20 ticks per second, the
            // default 0.6 is 12 blocks per second.
            maxPullVelocity = b.comment(
                    "Hard cap on horizontal velocity from chain pulls (blocks/tick).",
                    "Prevents two players yanking each other off a cliff and flying forever.",
                    "RECOMMENDED: 0.6  |  Range: 0.1 – 3.0"
            ).defineInRange("maxPullVelocity", 0.6, 0.1, 3.0);
            // Per the entry text, horizontal speed is multiplied by this factor each tick. At
            // 0.85, a speed of 0.6 falls to 0.51 after one tick and to about 0.31 after four
            // ticks. At 1.0 the speed never decays, which is why 1.0 is the top of the range.
            pullVelocityDamping = b.comment(
                    "Horizontal velocity multiplied by this each tick to bleed off speed.",
                    "0.85 = smooth natural stop (RECOMMENDED). 1.0 = no damping (glitchy).",
                    "Range: 0.5 – 1.0"
            ).defineInRange("pullVelocityDamping", 0.85, 0.5, 1.0);
            b.pop();

            b.comment("=== Player Exemptions ===").push("exemptions");
            // Each exemption is its own boolean, so creative and spectator skipping can be toggled
            // independently.
            ignoreCreative  = b.comment("Creative players skip enforcement.").define("ignoreCreative", true);
            ignoreSpectator = b.comment("Spectator players skip enforcement.").define("ignoreSpectator", true);
            adminBypass     = b.comment("Ops (level 2+) skip enforcement.").define("adminBypass", false);
            b.pop();

            b.comment("=== Death & Respawn ===").push("respawn");
            rechainOnDeath = b.comment("Rechain and teleport players to group after death.").define("rechainOnDeath", true);
            // Zero is inside the allowed range and gives no protection window after respawn.
            respawnProtectionSeconds = b.comment(
                    "Seconds after respawn before enforcement resumes. RECOMMENDED: 5  |  Range: 0–60"
            ).defineInRange("respawnProtectionSeconds", 5, 0, 60);
            b.pop();

            b.comment("=== Chain Removal ===").push("removal");
            // The item this switch refers to comes from the common spec, so a per-world setting
            // here depends on a value shared by all worlds.
            requireItemToRemove = b.comment(
                    "Players must hold the breakChainItem (set in ct-common.toml) to remove chains."
            ).define("requireItemToRemove", true);
            // Per the entry text, this switch controls whether ops may remove chains without
            // holding breakChainItem.
            allowAdminRemove = b.comment("Ops can /ct unchain without the item.").define("allowAdminRemove", true);
            b.pop();

            b.comment("=== Performance ===").push("performance");
            // A value of 1 means a check every tick; the maximum of 20 means one check per second
            // at the standard tick rate.
            enforcementTickRate = b.comment(
                    "Ticks between enforcement checks. RECOMMENDED: 1  |  Range: 1–20"
            ).defineInRange("enforcementTickRate", 1, 1, 20);
            b.pop();

            b.comment("=== Dimension Handling ===").push("dimensions");
            dimensionBehaviour = b.comment("IGNORE (recommended), TELEPORT, or PREVENT.").define("dimensionBehaviour", "TELEPORT");
            b.pop();
        }
    }
}
