/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. The macros config: macros on or off, and each macro by its text
 * with its interval in seconds and whether it is active.
 */
package ru.solvaria.chatmanager.config;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
public class MacrosConfig {
    private boolean enabled;
    private Map<String, Macros> macros = new LinkedHashMap<>();

    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Macros {
        private int time;
        private boolean active;
    }
}
