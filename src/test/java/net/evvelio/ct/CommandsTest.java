/*
 * Runs /ct commands, logins and ticks as console lines and checks what the server prints: tagged
 * chat, per-player status lines and the chains list, plus config values read back directly.
 * HostCase gives each test a fresh server and runs /ct config reset afterwards.
 */
package net.evvelio.ct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.evvelio.ct.config.ChainConfig;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

/** The /ct commands, the reminders and the messages on login. */
class CommandsTest extends HostCase {

    @Test
    void startRegistersBothConfigsWithTheirDefaults() {
        // The keys are the config file names, so one common and one server config must be
        // registered.
        assertEquals(Map.of("ct-common.toml", ModConfig.Type.COMMON, "ct-server.toml", ModConfig.Type.SERVER),
                ModLoadingContext.get().configs);
        // Later tests count on these defaults: a length of 8 and dragon breath as the break item.
        assertEquals(8.0, ChainConfig.maxChainLength.get());
        assertEquals("minecraft:dragon_breath", ChainConfig.breakChainItem.get());
    }

    @Test
    void chainTeleportsToTheTargetAndLinksTheTargetsGroup() {
        // Bob stands at x=5, and Carol chains first and is teleported to him, so when Alice chains
        // to Carol she lands on that same spot.
        String out = run("login Alice", "login Bob", "login Carol", "pos Bob 5 64 0",
                "Carol /ct chain Bob", "Alice /ct chain Carol", "status");
        assertTrue(out.contains("[Carol] You have been chained to Bob."));
        assertTrue(out.contains("[Bob] Carol has chained to you."));
        assertTrue(out.contains("[Alice] You have been chained to Carol and their group."));
        assertTrue(line(out, "Alice ").contains("pos=(5.00, 64.00, 0.00)"));
        String chains = line(out, "chains:");
        // Joining Carol's group links Alice to each member, which gives three connections:
        // Carol-Bob plus Alice-Carol and Alice-Bob.
        assertTrue(chains.contains("Carol-Bob") && chains.contains("Alice-Carol") && chains.contains("Alice-Bob"));

        // Chaining to yourself or to an unknown name only prints an error, and the chains line
        // must match the earlier one exactly.
        out = run("Alice /ct chain Alice", "Alice /ct chain Zed", "status");
        assertTrue(out.contains("[Alice] You cannot chain to yourself."));
        assertTrue(out.contains("[Alice] No player was found"));
        assertEquals(chains, line(out, "chains:"));
    }

    @Test
    void chainingWhileAPartnerFightsAsksFirst() {
        // One point of damage puts Bob in combat, so Alice's request becomes a YES/NO prompt and
        // no chain is made yet.
        String out = run("login Alice", "login Bob", "login Carol", "hurt Bob 1", "Alice /ct chain Bob", "status");
        assertTrue(out.contains("Teammates currently in active combat: Bob"));
        assertTrue(out.contains("[ YES \u2014 TP & Rechain now ]   [ NO \u2014 Wait for combat to end ]"));
        assertEquals("chains: ", line(out, "chains:"));

        // _combatyes takes the YES path, and Alice is chained at once despite Bob's combat.
        out = run("Alice /ct _combatyes", "status");
        assertTrue(out.contains("[Alice] You have been rechained to your group."));
        assertEquals("chains: Alice-Bob", line(out, "chains:"));

        // NO waits out the combat tag (5 s from the hit at game time 0), checked every 20 ticks.
        run("Carol /ct chain Bob", "Carol /ct _combatno");
        // At game time 100 Carol is still unchained; the next 20-tick check, at time 120, brings
        // her back to Bob.
        assertFalse(line(run("tick 100", "status"), "chains:").contains("Carol"));
        out = run("tick 20", "status");
        assertTrue(out.contains("[Carol] You have been rechained to your previous group."));
        assertTrue(line(out, "chains:").contains("Carol-Bob"));
    }

    @Test
    void remindersReachUnchainedPlayersUntilIgnored() {
        // Reminders come every 200 ticks: none by tick 199, and at tick 200 only Carol gets one,
        // since Alice and Bob are chained.
        String out = run("login Alice", "login Bob", "login Carol", "Alice /ct chain Bob", "tick 199");
        assertFalse(out.contains("You are not chained!"));
        out = run("tick");
        assertTrue(out.contains("[Carol] You are not chained! Type /ct chain [playername] to join, or [IGNORE]"));
        assertFalse(out.contains("[Alice] You are not chained!"));

        assertTrue(run("Carol /ct ignore").contains("[Carol] Reminders disabled."));
        assertFalse(run("tick 200").contains("You are not chained!"));
    }

    @Test
    void configSetsValuesForOpsWithinTheirRanges() {
        // Only operators reach /ct config, and Alice's 200 is over the argument's upper bound of
        // 128, so the length stays 8.
        String out = run("login Alice op", "login Bob", "Bob /ct config length 20", "Alice /ct config length 200");
        assertTrue(out.contains("[Bob] Unknown or incomplete command"));
        assertTrue(out.contains("[Alice] Double must not be more than 128.0, found 200.0"));
        assertEquals(8.0, ChainConfig.maxChainLength.get());

        // Chaining moves Alice to Bob at x=0. Moved to x=15, she is within the new length of 20,
        // so the tick leaves her velocity at zero.
        out = run("Alice /ct config length 20", "Alice /ct chain Bob", "pos Alice 15 64 0", "tick", "status");
        assertTrue(out.contains("[Alice] Max chain length: 20.0"));
        assertTrue(line(out, "Alice ").contains("vel=(0.00, 0.00, 0.00)"));
        // With a length of 10 she is 5 blocks over and is pulled toward Bob at -0.60 along x,
        // where 5 × 0.15 would have given 0.75.
        out = run("Alice /ct config length 10", "tick", "status");
        assertTrue(line(out, "Alice ").contains("vel=(-0.60, 0.00, 0.00)"));

        run("Alice /ct config style teleport", "Alice /ct config sharedhealth true");
        assertTrue(run("Alice /ct config reset").contains("[Alice] All ChainedTogether config values reset to defaults."));
        assertEquals(8.0, ChainConfig.maxChainLength.get());
        assertEquals("PULL", ChainConfig.pullStyle.get());
        assertFalse(ChainConfig.sharedHealth.get());
    }

    @Test
    void chainOnJoinBringsNewPlayersToTheGroupAndLogoutUnchains() {
        ChainConfig.chainOnJoin.set(true);
        // Alice waits alone at x=30, and Bob's login plus one tick chains him to her and moves him
        // there.
        String out = run("login Alice", "tick", "pos Alice 30 64 0", "login Bob", "tick", "status");
        assertTrue(out.contains("[Bob] You have been chained to the group."));
        assertTrue(line(out, "Bob ").contains("pos=(30.00, 64.00, 0.00)"));
        assertEquals("chains: Alice-Bob", line(out, "chains:"));
        assertEquals("chains: ", line(run("logout Bob", "status"), "chains:"));
    }

    @Test
    void featureAnnouncementComesTwentyTicksAfterLoginUnlessTurnedOff() {
        // The announcement waits 20 ticks after login: nothing through tick 19, then on tick 20 it
        // shows all three shared features off.
        assertFalse(run("login Alice op", "tick 19").contains("Shared features available"));
        String out = run("tick");
        assertTrue(out.contains("[Alice] \u2726 Chained Together \u2014 Shared features available:"));
        assertTrue(out.contains("[Alice] Shared Health: OFF | Shared Hunger: OFF | Shared Inventory: OFF"));

        out = run("Alice /ct config featureannouncement false", "login Bob", "tick 20");
        assertFalse(out.contains("Shared features available"));
    }
}
