/*
 * Highlight rule for one configured filter. When the regex is found in the plain text, it writes
 * its line and border colors into the message metadata under the keys lineColor and borderColor
 * and returns true.
 */
package ru.solvaria.diamondchat.chat.handlers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;

import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.messages.MessageHandler;

@AllArgsConstructor
public class FilterHandler implements MessageHandler {
    private final Pattern pattern;
    private final String lineColor;
    private final String borderColor;

    @Override
    public boolean action(Message msg) {
        Matcher matcher = pattern.matcher(msg.getPlainText());
        if (matcher.find()) {
            // if true - set lineColor and borderColor
            msg.getMetadata().put("lineColor", lineColor);
            msg.getMetadata().put("borderColor", borderColor);

            return true;
        }
        return false;
    }
}
