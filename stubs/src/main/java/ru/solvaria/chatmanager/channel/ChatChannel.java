/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. A chat channel: its messages newest first, with a repeated line
 * stacked onto the newest one, and the history shared by all channels.
 */
package ru.solvaria.chatmanager.channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.events.channel.MessageAddedToChannelEvent;
import ru.solvaria.chatmanager.events.channel.MessageStackEvent;
import ru.solvaria.chatmanager.messages.Message;

@Getter
public class ChatChannel {
    /**
     * Every message added to any channel, newest first; lock on it to walk it.
     */
    @Getter
    private static final List<Message> messageHistory = Collections.synchronizedList(new ArrayList<>());

    private final String id;
    private final String name;
    private final int maxVisibleMessage;
    private final List<Message> messages = new ArrayList<>();

    public ChatChannel(String id, String name) {
        this.id = id;
        this.name = name;
        ChannelsConfig.ChannelSettings settings = ChatConfigManager.getInstance().getChannelsConfig().getChannels().get(id);
        this.maxVisibleMessage = settings != null ? settings.getMaxVisibleMessage() : new ChannelsConfig.ChannelSettings().getMaxVisibleMessage();
        ChatManagerCore.getChannels().put(id, this);
    }

    /**
     * A message whose plain text equals the newest one's only raises that one's stack count;
     * any other goes first in the channel and in the history.
     */
    public void addMessage(Message message) {
        if (!messages.isEmpty() && messages.getFirst().getPlainText().equals(message.getPlainText())) {
            Message newest = messages.getFirst();
            newest.setStack(newest.getStack() + 1);
            ChatManagerCore.EVENT_BUS.activate(new MessageStackEvent(this, newest));
            return;
        }
        messages.addFirst(message);
        messageHistory.addFirst(message);
        ChatManagerCore.EVENT_BUS.activate(new MessageAddedToChannelEvent(this, message));
    }
}
