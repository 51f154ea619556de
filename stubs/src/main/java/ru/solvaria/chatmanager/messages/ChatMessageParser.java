/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. Turns a system chat packet into a Message.
 */
package ru.solvaria.chatmanager.messages;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.class_2561;
import net.minecraft.class_7439;

public interface ChatMessageParser {
    Message parseSystemChat(class_7439 packet);

    /**
     * The content with the arrival time, such as "[14:05] ", in grey before it.
     */
    default class_2561 useTimeFormatter(class_2561 content) {
        String time = "[" + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")) + "] ";
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470(time).method_54663(0xAAAAAA))
                .method_10852(content);
    }
}
