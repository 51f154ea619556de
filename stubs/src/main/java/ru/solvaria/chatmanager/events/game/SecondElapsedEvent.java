/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. Raised once a second of game time.
 */
package ru.solvaria.chatmanager.events.game;

import com.ferra13671.megaevents.event.Event;

public class SecondElapsedEvent extends Event<SecondElapsedEvent> {
}
