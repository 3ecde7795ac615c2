/*
 * Stand-in for the org.simple.eventbus library, which no registry here serves: written from this
 * app's callers, with only the members they use.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers each posted event, on the main thread, to every method of the registered objects that
 * carries {@link Subscriber} with the event's tag and whose one parameter takes the event.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        for (Object subscriber : subscribers) {
            for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    Class<?>[] parameters = method.getParameterTypes();
                    if (annotation != null && annotation.tag().equals(tag) && parameters.length == 1
                            && accepts(parameters[0], event)) {
                        invoke(method, subscriber, event);
                    }
                }
            }
        }
    }

    private static boolean accepts(Class<?> parameter, Object event) {
        if (parameter.isPrimitive()) {
            // the boxed type of a primitive is the class of its default value in an array
            return event != null && Array.get(Array.newInstance(parameter, 1), 0).getClass() == event.getClass();
        }
        return event == null || parameter.isInstance(event);
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
