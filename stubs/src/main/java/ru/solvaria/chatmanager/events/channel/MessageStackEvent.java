/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. Raised when a repeated line raised the stack count of the
 * channel's newest message, which the event carries.
 */
package ru.solvaria.chatmanager.events.channel;

import com.ferra13671.megaevents.event.Event;

import lombok.AllArgsConstructor;
import lombok.Getter;

import ru.solvaria.chatmanager.channel.ChatChannel;
import ru.solvaria.chatmanager.messages.Message;

@Getter
@AllArgsConstructor
public class MessageStackEvent extends Event<MessageStackEvent> {
    private final ChatChannel channel;
    private final Message message;
}
