/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. A channel that takes part in handling every message: it registers
 * itself with the core when made and keeps its handlers in registration order.
 */
package ru.solvaria.chatmanager.channel;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.messages.MessageHandler;

public abstract class MessageHandlingChannel {
    @Getter
    private final List<MessageHandler> handlers = new ArrayList<>();

    protected MessageHandlingChannel() {
        ChatManagerCore.registerHandlingChannel(this);
    }

    public void registerHandler(MessageHandler handler) {
        handlers.add(handler);
    }

    /**
     * Filtering and post-processing run only when pre-processing lets the message through.
     */
    public void process(Message message) {
        if (onPreProcess(message)) {
            onFilterMessage(message);
            onPostProcess(message);
        }
    }

    protected abstract boolean onPreProcess(Message message);

    protected abstract void onFilterMessage(Message message);

    protected abstract void onPostProcess(Message message);
}
