/*
 * Stand-in for MegaEvents' IEventBus: registers subscribers and delivers events to them.
 */
package com.ferra13671.megaevents.eventbus;

import com.ferra13671.megaevents.event.Event;

public interface IEventBus {
    void register(Object subscriber);

    void activate(Event<?> event);
}
