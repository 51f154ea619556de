/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. The core: its event bus, the channels, the message parser, and the
 * packet-to-channels pipeline that the game's network hook runs for each system chat packet.
 */
package ru.solvaria.chatmanager;

import com.ferra13671.megaevents.eventbus.IEventBus;
import com.ferra13671.megaevents.eventbus.impl.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.class_310;
import net.minecraft.class_7439;

import ru.solvaria.chatmanager.channel.ChatChannel;
import ru.solvaria.chatmanager.channel.MessageHandlingChannel;
import ru.solvaria.chatmanager.events.PlayerMentionedEvent;
import ru.solvaria.chatmanager.messages.ChatMessageParser;
import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.messages.MessageType;

public final class ChatManagerCore {
    public static final IEventBus EVENT_BUS = new EventBus();

    /**
     * Every channel made, by id, in the order they were made.
     */
    @Getter
    private static final Map<String, ChatChannel> channels = new LinkedHashMap<>();
    private static final List<MessageHandlingChannel> handlingChannels = new CopyOnWriteArrayList<>();

    @Setter
    private static ChatMessageParser messageParser;

    private ChatManagerCore() {
    }

    public static void registerHandlingChannel(MessageHandlingChannel channel) {
        handlingChannels.add(channel);
    }

    /**
     * Parses the packet, marks the message MENTIONED when its text holds the local player's name,
     * hands it to each handling channel, then raises PlayerMentionedEvent for a mention.
     */
    public static void onGameMessage(class_7439 packet) {
        if (messageParser == null) return;
        Message message = messageParser.parseSystemChat(packet);

        boolean mentioned = message.getPlainText().contains(class_310.method_1551().method_1548().method_1676());
        if (mentioned) message.setType(MessageType.MENTIONED);

        for (MessageHandlingChannel channel : handlingChannels) {
            channel.process(message);
        }
        if (mentioned) EVENT_BUS.activate(new PlayerMentionedEvent(message));
    }
}
