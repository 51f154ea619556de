/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. One chat message: its content (which stacking may replace), the
 * content as it came, its plain text, type, arrival time, metadata and stack count.
 */
package ru.solvaria.chatmanager.messages;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

import ru.solvaria.chatmanager.channel.ChatChannel;

@Getter
public class Message {
    private final String id;
    private final String author;
    @Setter
    private class_2561 content;
    @Getter(AccessLevel.NONE)
    private final class_2561 originalContent;
    private final String plainText;
    @Setter
    private MessageType type;
    private final Instant timestamp;
    private final Map<String, Object> metadata = new HashMap<>();
    @Setter
    private ChatChannel channel;
    @Setter
    private int stack = 1;

    public Message(String id, String author, class_2561 content, String plainText, MessageType type, Instant timestamp) {
        this.id = id;
        this.author = author;
        this.content = content;
        this.originalContent = content;
        this.plainText = plainText;
        this.type = type;
        this.timestamp = timestamp;
    }

    /**
     * A new mutable copy of the content as it came, before any stacking suffix.
     */
    public class_5250 getMutContent() {
        return originalContent.method_27661();
    }
}
