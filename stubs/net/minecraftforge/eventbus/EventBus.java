// Stand-in for Forge's EventBus: calls each listener whose event type matches, in the order added.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            // Methods with other than one parameter are skipped silently; Forge's bus rejects them
            // with an exception.
            if (!method.isAnnotationPresent(SubscribeEvent.class) || method.getParameterCount() != 1) continue;
            Class<?> type = method.getParameterTypes()[0];
            listeners.add(event -> {
                if (!type.isInstance(event)) return;
                try {
                    method.invoke(target, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException cause) throw cause;
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** The consumer's event type is erased, so an event it does not take is passed over. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        listeners.add(event -> {
            try {
                ((Consumer<Event>) consumer).accept(event);
            } catch (ClassCastException notItsType) {
                // another event type
            }
        });
    }

    /** Once an event is cancelled, the listeners after it no longer receive it. */
    @Override
    public boolean post(Event event) {
        for (Consumer<Event> listener : listeners) {
            if (!event.isCanceled()) listener.accept(event);
        }
        return event.isCanceled();
    }
}
