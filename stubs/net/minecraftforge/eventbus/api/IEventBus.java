// Stand-in for Forge's IEventBus: listeners subscribe by event type, and post reaches them.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Subscribes every @SubscribeEvent method of the object, by its parameter's event type. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Returns whether the event was cancelled. */
    boolean post(Event event);
}
