/*
 * An event type with no fields, built on the megaevents Event base, for game shutdown.
 */
package ru.solvaria.diamondchat.events.game;

import com.ferra13671.megaevents.event.Event;

public class GameShutdownEvent extends Event<GameShutdownEvent> {
}
