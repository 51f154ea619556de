/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. The AI text-style default: no styles, for a mod to fill.
 */
package ru.solvaria.chatmanager.config.defaults;

import ru.solvaria.chatmanager.config.AiStyleTextConfig;

public class AiStyleTextDefault implements ConfigDefault<AiStyleTextConfig> {
    @Override
    public AiStyleTextConfig createDefault() {
        return new AiStyleTextConfig();
    }
}
