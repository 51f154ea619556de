/*
 * Message handler that runs a regex against a message's plain text. On the first match it passes
 * the Matcher to a callback, and action returns whether anything matched.
 */
package ru.solvaria.diamondchat.chat.handlers;

import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;

import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.messages.MessageHandler;

@AllArgsConstructor
public class ActionHandler implements MessageHandler {
    private final Pattern pattern;
    private final Consumer<Matcher> consumer;

    @Override
    public boolean action(Message msg) {
        Matcher matcher = pattern.matcher(msg.getPlainText());
        if (matcher.find()) {
            consumer.accept(matcher);
            return true;
        }
        return false;
    }
}
