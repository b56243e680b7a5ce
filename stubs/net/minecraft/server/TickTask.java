// Stand-in for the game's TickTask: work the server runs once its tick has come.
package net.minecraft.server;

public class TickTask implements Runnable {
    final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.tick = tick;
        this.runnable = runnable;
    }

    @Override
    public void run() { runnable.run(); }
}
