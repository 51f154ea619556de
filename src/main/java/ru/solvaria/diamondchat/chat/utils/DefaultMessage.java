/*
 * Turns a system chat packet into a Message. It takes the plain text and picks a nickname regex by
 * the server id: `hub` when the id is 0, `evo` otherwise. The type is ERROR when the root
 * component's color is red or dark_red, and SYSTEM otherwise. Each call creates a new random id
 * and records the current instant.
 */
package ru.solvaria.diamondchat.chat.utils;

import java.time.Instant;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_7439;

import ru.dargen.evoplus.api.EvoPlusApi;
import ru.solvaria.chatmanager.messages.ChatMessageParser;
import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.messages.MessageType;

public class DefaultMessage implements ChatMessageParser {

    /**
     * The lookahead keeps only the word in front of an optional token and a following '['. For
     * example, "Steve [A] hi" and "Steve Pro [A] hi" both yield "Steve".
     */
    private final Pattern evo = Pattern.compile("\\w+(?=(?:\\s+[^\\[\\s]+)?\\s+\\[)");
    /**
     * Matches a space and a word followed by ':'. The leading space is trimmed later, so " Steve:
     * hi" yields "Steve".
     */
    private final Pattern hub = Pattern.compile(" \\w+(?=:)");
    /**
     * Covers the Unicode private-use area, the zero-width and direction marks U+200B–U+200F, and
     * the BOM.
     */
    private final Pattern INVISIBLE_CHARS = Pattern.compile("[\\uE000-\\uF8FF\\u200B-\\u200F\\uFEFF]");

    @Override
    public Message parseSystemChat(class_7439 packet) {
        class_2561 content = packet.comp_763();
        String text = content.getString();

        String author = EvoPlusApi.getServer().getId() == 0 ? getNickname(text, hub) : getNickname(text, evo);

        MessageType type = MessageType.SYSTEM;
        // Either call in this chain may return null; in that case the type stays SYSTEM.
        if (content.method_10866() != null && content.method_10866().method_10973() != null) {
            String colorName = content.method_10866().method_10973().method_27721();
            boolean isRedError = "red".equals(colorName) || "dark_red".equals(colorName);

            if (isRedError) {
                type = MessageType.ERROR;
            }
        }

        return new Message(
                UUID.randomUUID().toString(),
                author,
                useTimeFormatter(content),
                text,
                type,
                Instant.now()
        );
    }

    /**
     * The invisible characters are stripped first so they cannot split a nickname; the method
     * returns null when nothing matches.
     */
    private String getNickname(String line, Pattern pattern) {
        String cleaned = INVISIBLE_CHARS.matcher(line).replaceAll("");

        Matcher matcher = pattern.matcher(cleaned);
        if (matcher.find()) {
            return matcher.group().trim();
        }
        return null;
    }
}
