/*
 * Stand-in for MegaEvents' EventBus: takes every public method marked @EventSubscriber with one
 * parameter or none, and calls each one whose event class is exactly the event's class, in
 * registration order.
 */
package com.ferra13671.megaevents.eventbus.impl;

import com.ferra13671.megaevents.event.Event;
import com.ferra13671.megaevents.eventbus.EventSubscriber;
import com.ferra13671.megaevents.eventbus.IEventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus implements IEventBus {
    private record Subscriber(Object owner, Method method, Class<?> event) {}

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object subscriber) {
        for (Method method : subscriber.getClass().getMethods()) {
            EventSubscriber annotation = method.getAnnotation(EventSubscriber.class);
            if (annotation != null && method.getParameterCount() <= 1) {
                method.setAccessible(true);
                subscribers.add(new Subscriber(subscriber, method, annotation.event()));
            }
        }
    }

    @Override
    public void activate(Event<?> event) {
        for (Subscriber subscriber : subscribers) {
            if (subscriber.event() != event.getClass()) continue;
            try {
                if (subscriber.method().getParameterCount() == 0) {
                    subscriber.method().invoke(subscriber.owner());
                } else {
                    subscriber.method().invoke(subscriber.owner(), event);
                }
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) throw runtime;
                if (e.getCause() instanceof Error error) throw error;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
