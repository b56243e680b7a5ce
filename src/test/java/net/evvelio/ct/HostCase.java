package net.evvelio.ct;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Host;

/** Each test plays console lines on a fresh server of the stand-in host; the mod loads once. */
abstract class HostCase {
    /**
     * A new Host per test, so players and chains never carry over.
     */
    private Host host;

    @BeforeEach
    void startServer() {
        host = new Host();
    }

    /** Leaves the config as found, lets scheduled tasks finish, and stops the server. */
    @AfterEach
    void stopServer() {
        // An op is needed, since /ct config is refused to others.
        run("login Op op", "Op /ct config reset", "tick 20", "stop");
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        // Restored in finally so a failing line does not leave later output captured.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so everything printed is in the buffer before it is read.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) host.run(line);
        } finally {
            System.setOut(console);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** The last printed line that starts with the prefix, e.g. a player's status or "chains:". */
    static String line(String printed, String prefix) {
        // Gives "" when no line matches, so contains() checks fail rather than throw.
        return printed.lines().filter(l -> l.startsWith(prefix)).reduce((first, last) -> last).orElse("");
    }
}
