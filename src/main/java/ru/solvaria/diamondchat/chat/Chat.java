/*
 * Sets up chat handling: builds the Handler that routes incoming messages, subscribes this object
 * to the core bus, and installs DefaultMessage as the message parser.
 */
package ru.solvaria.diamondchat.chat;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.diamondchat.chat.handlers.Handler;
import ru.solvaria.diamondchat.chat.utils.DefaultMessage;

public class Chat {
    public Chat() {
        // init chat
        new Handler();

        // register
        ChatManagerCore.EVENT_BUS.register(this);

        // set default parser
        ChatManagerCore.setMessageParser(new DefaultMessage());
    }
}
