/*
 * Builds the default AI text style config with a single style, "Грамотей", whose system message
 * asks for spelling and punctuation fixes only, returned as bare corrected text.
 */
package ru.solvaria.diamondchat.configs;

import ru.solvaria.chatmanager.config.AiStyleTextConfig;
import ru.solvaria.chatmanager.config.defaults.AiStyleTextDefault;

public class AiStyleTextModify extends AiStyleTextDefault {
    @Override
    public AiStyleTextConfig createDefault() {
        AiStyleTextConfig config = new AiStyleTextConfig();

        AiStyleTextConfig.AiStyle literate = new AiStyleTextConfig.AiStyle();
        literate.setModel("llama-3.3-70b-versatile");
        // The reply is capped at 80 tokens, so this style suits short chat lines rather than long
        // text.
        literate.setMaxTokens(80);
        literate.getMessages().add(AiStyleTextConfig.Message.builder()
                .role("system")
                .content("Исправь в моём тексте орфографию, пунктуацию и тся/ться. Смысл, слова и структуру не меняй — только исправь ошибки. Отвечай ТОЛЬКО исправленным текстом, без пояснений.")
                .build());
        config.getStyles().put("Грамотей", literate);

        return config;
    }
}
