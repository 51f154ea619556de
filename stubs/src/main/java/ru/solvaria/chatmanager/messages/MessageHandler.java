/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. One rule applied to a message; true when it matched.
 */
package ru.solvaria.chatmanager.messages;

public interface MessageHandler {
    boolean action(Message msg);
}
