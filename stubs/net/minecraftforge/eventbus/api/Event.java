// Stand-in for Forge's Event: the base of every posted event, with its cancel flag.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }

    /**
     * Any event can be cancelled here; Forge throws for events not marked cancelable.
     */
    public void setCanceled(boolean cancel) { canceled = cancel; }
}
