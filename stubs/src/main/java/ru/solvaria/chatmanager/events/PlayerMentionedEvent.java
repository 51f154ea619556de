/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. Raised after a message that names the local player was handled.
 */
package ru.solvaria.chatmanager.events;

import com.ferra13671.megaevents.event.Event;

import lombok.AllArgsConstructor;
import lombok.Getter;

import ru.solvaria.chatmanager.messages.Message;

@Getter
@AllArgsConstructor
public class PlayerMentionedEvent extends Event<PlayerMentionedEvent> {
    private final Message message;
}
