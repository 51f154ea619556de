/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. Asks that a channel be shown or hidden.
 */
package ru.solvaria.chatmanager.events.channel;

import com.ferra13671.megaevents.event.Event;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ChannelVisibilityChangedEvent extends Event<ChannelVisibilityChangedEvent> {
    private final String channelId;
    private final boolean visible;
}
