/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. The AI text-style config: each style by name, with the model and
 * the messages sent before the player's text.
 */
package ru.solvaria.chatmanager.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
public class AiStyleTextConfig {
    private Map<String, AiStyle> styles = new LinkedHashMap<>();

    @Getter
    @Setter
    public static class AiStyle {
        private String model;
        private int maxTokens;
        private List<Message> messages = new ArrayList<>();
    }

    @Getter
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Message {
        private String role;
        private String content;
    }
}
