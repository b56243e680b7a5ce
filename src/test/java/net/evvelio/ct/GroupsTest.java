/*
 * Checks what becomes of a group as members die and respawn, break chains with the break item and
 * share health, hunger and inventory, and how the server's chains reach the client and are cleared
 * on stop. Each outcome is read from the printed status lines and chat.
 */
package net.evvelio.ct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Groups: death and respawn, breaking chains, shared features, the client's chains and stopping. */
class GroupsTest extends HostCase {

    @Test
    void deathUnchainsAndRespawnRechainsToALivingMember() {
        String out = run("login Alice", "login Bob", "login Carol", "Alice /ct chain Bob", "Carol /ct chain Bob",
                "pos Carol 5 64 0", "hurt Bob 20", "status");
        // A killing blow leaves Bob dead and in no chain.
        assertTrue(line(out, "Bob ").contains("dead=true"));
        assertFalse(line(out, "chains:").contains("Bob"));

        // Alice dies too, so Carol is the living member Bob is brought back to (once combat is over).
        out = run("hurt Alice 20", "tick 101", "respawn Bob", "status");
        assertTrue(out.contains("[Bob] You have been rechained to your previous group."));
        // Bob comes back at Carol's spot, x=5, with full health and no velocity, chained only to
        // her.
        assertTrue(line(out, "Bob ").contains("pos=(5.00, 64.00, 0.00) vel=(0.00, 0.00, 0.00) health=20.0 dead=false"));
        assertEquals("chains: Bob-Carol", line(out, "chains:"));
    }

    @Test
    void theBreakItemBreaksChainsAndAnyOtherItemDoesNot() {
        // Using any item other than the configured break item leaves the chain alone.
        String out = run("login Alice", "login Bob", "Alice /ct chain Bob", "hold Alice minecraft:diamond", "use Alice", "status");
        assertEquals("chains: Alice-Bob", line(out, "chains:"));

        // With two dragon breath in hand, one is used up, three fireworks spawn and the first
        // break grants the advancement.
        out = run("hold Alice minecraft:dragon_breath 2", "use Alice", "status");
        assertTrue(out.contains("[Alice] Your chains have been removed."));
        assertTrue(out.contains("[sound] f_11794_ at 0 64 0"));
        assertEquals(3, out.split("\\[spawn\\] Firework Rocket", -1).length - 1);
        assertTrue(out.contains("[advancement] Alice ct:chains_broken"));
        assertTrue(line(out, "Alice ").contains("hand=minecraft:dragon_breath x1"));
        assertEquals("chains: ", line(out, "chains:"));

        // A second break grants no advancement.
        out = run("Alice /ct chain Bob", "use Alice", "status");
        assertTrue(out.contains("[Alice] Your chains have been removed."));
        assertFalse(out.contains("[advancement]"));
    }

    @Test
    void healthHungerAndInventoryAreShared() {
        String out = run("login Alice op", "login Bob", "Alice /ct config sharedhealth true", "Alice /ct config sharedhunger true",
                "Alice /ct config sharedinventory true", "Alice /ct chain Bob", "hurt Alice 4", "status");
        // Damage is mirrored, so 4 points to Alice leave both players at 16.
        assertTrue(line(out, "Bob ").contains("health=16.0"));
        assertTrue(line(out, "Alice ").contains("health=16.0"));

        // Bob's food and saturation reach Alice within the next 20 ticks.
        out = run("tick 20", "food Bob 12 2.5", "tick 20", "status");
        assertTrue(line(out, "Alice ").contains("food=12 sat=2.5"));

        // A slot set on Bob shows up in Alice's same slot after one tick.
        out = run("slot Bob 5 minecraft:bread 3", "tick", "status");
        assertTrue(line(out, "Alice ").contains("slots=[5:minecraft:bread x3]"));
    }

    @Test
    void theClientDrawsTheServersChains() {
        String out = run("login Alice op", "login Bob", "Alice /ct chain Bob", "pos Bob 5 64 0", "render Alice", "status");
        // Bob is 5 blocks away, so there is one synced connection, drawn as 20 links.
        assertEquals("client chains: 1", line(out, "client chains:"));
        // Four links a block.
        assertTrue(out.contains("[render] 20 chain links"));

        // Turning the visual chain off empties the client's list, and nothing is drawn.
        out = run("Alice /ct config visualchain false", "render Alice", "status");
        assertEquals("client chains: 0", line(out, "client chains:"));
        assertTrue(out.contains("[render] 0 chain links"));

        out = run("Alice /ct config visualchain true", "logout Bob", "status");
        // A logout also empties the client's list.
        assertEquals("client chains: 0", line(out, "client chains:"));
    }

    @Test
    void stoppingTheServerClearsEveryChain() {
        assertEquals("chains: ", line(run("login Alice", "login Bob", "Alice /ct chain Bob", "stop", "status"), "chains:"));
    }
}
