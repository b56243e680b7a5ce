/*
 * Checks how the server keeps chained players together from tick to tick: pull or teleport
 * enforcement and its sound, the pull key, wall climbing, spared falls, following through portals
 * and unchaining still players. Players start at x=0, y=64, z=0, and the asserted numbers follow
 * from those spots and the default length of 8.
 */
package net.evvelio.ct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** How the server holds chains: enforcement, the pull key, climbing, falls, portals and AFK. */
class EnforcementTest extends HostCase {

    @Test
    void chainsPastTheirLengthArePulledOrTeleported() {
        String out = run("login Alice op", "login Bob", "Alice /ct chain Bob", "pos Bob 10 64 0", "tick", "status");
        // 2 blocks past the length of 8, at pullStrength 0.15.
        assertTrue(line(out, "Alice ").contains("vel=(0.30, 0.00, 0.00)"));
        assertTrue(line(out, "Bob ").contains("vel=(-0.30, 0.00, 0.00)"));
        // The strain sound plays at Alice's block.
        assertTrue(out.contains("[sound] f_11744_ at 0 64 0"));

        out = run("Alice /ct config style teleport", "tick", "status");
        // In teleport style Alice is set in the middle of Bob's block, at his x and z plus 0.5.
        assertTrue(line(out, "Alice ").contains("pos=(10.50, 64.00, 0.50)"));

        // A creative-mode partner is exempt, so moving Bob 30 blocks away leaves Alice where she
        // is.
        out = run("mode Bob creative", "pos Bob 30 64 0", "tick", "status");
        assertTrue(line(out, "Alice ").contains("pos=(10.50, 64.00, 0.50)"));

        // Respawn protection lasts 5 s (100 ticks) from the respawn.
        run("mode Bob survival", "hurt Alice 20", "tick 101", "respawn Alice", "pos Alice 0 64 0");
        // After respawning, Alice stays at x=0 for 99 ticks and is teleported to Bob only on the
        // 100th.
        assertTrue(line(run("tick 99", "status"), "Alice ").contains("pos=(0.00, 64.00, 0.00)"));
        assertTrue(line(run("tick", "status"), "Alice ").contains("pos=(30.50, 64.00, 0.50)"));
    }

    @Test
    void chainStrainSoundWaitsFortyTicks() {
        String out = run("login Alice", "login Bob", "Alice /ct chain Bob", "pos Bob 10 64 0", "tick 40");
        // A split with limit -1 keeps the trailing piece, so pieces minus one counts the sounds:
        // one in the first 40 ticks, the next on tick 41.
        assertEquals(1, out.split("\\[sound\\]", -1).length - 1);
        assertTrue(run("tick").contains("[sound] f_11744_"));
    }

    @Test
    void pullKeyDragsPartnersAcrossGroundAndDimensions() {
        String out = run("login Alice op", "login Bob", "Alice /ct config dimension ignore", "Alice /ct chain Bob",
                "pos Bob 10 64 0", "pull Alice", "status");
        // The pull key gives Bob, 10 blocks out, an x velocity of -0.55 toward Alice and plays the
        // sound where he stands.
        assertTrue(line(out, "Bob ").contains("vel=(-0.55, 0.00, 0.00)"));
        assertTrue(out.contains("[sound] f_11744_ at 10 64 0"));
        // A pull straight after plays nothing; three ticks later the pull works again.
        assertFalse(run("pos Bob 20 64 0", "pull Alice").contains("[sound]"));

        out = run("tick 3", "portal Bob the_nether", "pull Alice", "status");
        assertTrue(out.contains("[Bob] You were pulled through dimensions!"));
        // Bob in the Nether is brought back to Alice's position in the overworld.
        assertTrue(line(out, "Bob ").startsWith("Bob minecraft:overworld pos=(0.00, 64.00, 0.00)"));
    }

    @Test
    void chainedPlayersPressedToAWallClimb() {
        String out = run("login Alice", "login Bob", "login Carol", "Alice /ct chain Bob",
                "climb Alice on", "climb Carol on", "tick", "status");
        // Only the chained player climbs, at 0.20 upward; Carol is pressed to a wall too but is
        // unchained and does not.
        assertTrue(line(out, "Alice ").contains("vel=(0.00, 0.20, 0.00)"));
        assertTrue(line(out, "Carol ").contains("vel=(0.00, 0.00, 0.00)"));
    }

    @Test
    void fallDamageIsSparedAfterClimbingOrPullsAndForChainedPlayers() {
        run("login Alice op", "login Bob", "login Carol", "Alice /ct chain Bob", "climb Alice on", "tick", "climb Alice off");
        // A 10-block fall costs 7 health. The first fall after climbing is spared, and the second
        // is not.
        assertTrue(line(run("fall Alice 10", "status"), "Alice ").contains("health=20.0"));
        assertTrue(line(run("fall Alice 10", "status"), "Alice ").contains("health=13.0"));

        run("pos Alice 5 64 0", "pull Bob");
        // Being pulled by Bob spares Alice's next fall, so her health stays at 13.
        assertTrue(line(run("fall Alice 10", "status"), "Alice ").contains("health=13.0"));

        // With falldamage on, chained Alice is spared again, while unchained Carol takes the full
        // 7.
        String out = run("Alice /ct config falldamage true", "tick 3", "pull Alice", "fall Alice 10", "fall Carol 10", "status");
        assertTrue(line(out, "Alice ").contains("health=13.0"));
        assertTrue(line(out, "Carol ").contains("health=13.0"));
    }

    @Test
    void partnersFollowThroughAPortalTenTicksLater() {
        run("login Alice op", "login Bob", "Alice /ct config dimension ignore", "Alice /ct chain Bob",
                "pos Bob 3 64 0", "portal Bob the_nether");
        // Alice follows on tick 10: still in the overworld after 9 ticks, and in the Nether at
        // Bob's arrival point after the 10th.
        assertTrue(line(run("tick 9", "status"), "Alice ").startsWith("Alice minecraft:overworld"));
        String out = run("tick", "status");
        assertTrue(line(out, "Alice ").startsWith("Alice minecraft:the_nether pos=(3.00, 64.00, 0.00)"));
    }

    @Test
    void stillPlayersAreUnchainedAndToldHowToRejoin() {
        // The first still check is at tick 20; 10 s (200 ticks) later the player counts as AFK.
        String out = run("login Alice op", "login Bob", "Alice /ct config afk true", "Alice /ct config afktime 10",
                "Alice /ct chain Bob", "tick 219", "status");
        // Still chained at tick 219; unchained at tick 220, with the break sound.
        assertEquals("chains: Alice-Bob", line(out, "chains:"));
        out = run("tick", "status");
        assertEquals("chains: ", line(out, "chains:"));
        assertTrue(out.contains("[sound] f_11794_"));

        out = run("pos Alice 3 64 0", "tick 20");
        // Moving again and then one 20-tick check bring the rejoin hint.
        assertTrue(out.contains("[Alice] You're active again! Type /ct chain [name] to rejoin your group."));
    }
}
