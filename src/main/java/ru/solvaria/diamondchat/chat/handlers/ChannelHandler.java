/*
 * Pairs a regex with a channel id for routing. action reports whether the plain text contains a
 * match. The optional Runnable runs on every call, before matching, whether or not the text
 * matches.
 */
package ru.solvaria.diamondchat.chat.handlers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;
import lombok.Getter;

import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.messages.MessageHandler;

@Getter
@AllArgsConstructor
public class ChannelHandler implements MessageHandler {
    private final Pattern pattern;
    private final String channelId;
    private final Runnable action;

    @Override
    public boolean action(Message msg) {
        if (action != null) action.run();

        Matcher matcher = pattern.matcher(msg.getPlainText());
        return matcher.find();
    }
}
