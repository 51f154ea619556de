/*
 * Stand-in for MegaEvents' Event (an event-bus library that no registry here serves): the base
 * class of every event; it carries no data of its own.
 */
package com.ferra13671.megaevents.event;

public abstract class Event<T> {
}
