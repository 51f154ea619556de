/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. The messages-filter config: regexes whose matching messages get
 * their own background and stripe colours.
 */
package ru.solvaria.chatmanager.config;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
public class MessagesFilterConfig {
    private List<MessageFilter> filters = new ArrayList<>();

    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class MessageFilter {
        private String pattern;
        private String lineColor;
        private String borderColor;
    }
}
