/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. Asks ChatManager to restyle the chat input with the named AI
 * text style; the AI service that does it is not part of this replacement.
 */
package ru.solvaria.chatmanager.events.game;

import com.ferra13671.megaevents.event.Event;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class StylizeMessageEvent extends Event<StylizeMessageEvent> {
    private final String style;
}
