/*
 * Stand-in for MegaEvents' EventSubscriber: marks a method that the bus calls with each event of
 * the named class.
 */
package com.ferra13671.megaevents.eventbus;

import com.ferra13671.megaevents.event.Event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventSubscriber {
    Class<? extends Event> event();
}
