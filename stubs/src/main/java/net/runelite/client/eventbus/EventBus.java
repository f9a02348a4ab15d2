// Stand-in for the game client's API: calls the @Subscribe methods of registered objects by event type.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import gg.normetro.client.util.Log;

public class EventBus {
    private static class Subscriber {
        final Object target;
        final Method method;

        Subscriber(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        float priority() {
            return method.getAnnotation(Subscribe.class).priority();
        }
    }

    private final List<Subscriber> subscribers = new ArrayList<>();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1) {
                subscribers.add(new Subscriber(target, method));
            }
        }
    }

    public void unregister(Object target) {
        subscribers.removeIf(s -> s.target == target);
    }

    // Higher priority first; a subscriber that throws is logged and the others still run.
    public void post(Object event) {
        // Subscribers of any supertype get the event here; RuneLite's bus matches the event's
        // exact class.
        List<Subscriber> matching = subscribers.stream()
                .filter(s -> s.method.getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparingDouble(Subscriber::priority).reversed())
                .collect(Collectors.toList());
        for (Subscriber s : matching) {
            try {
                s.method.invoke(s.target, event);
            } catch (InvocationTargetException e) {
                Log.error(s.target.getClass().getSimpleName() + "." + s.method.getName() + " failed: " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
