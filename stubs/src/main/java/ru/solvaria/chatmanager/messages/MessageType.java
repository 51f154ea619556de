/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. The kinds of message.
 */
package ru.solvaria.chatmanager.messages;

public enum MessageType {
    SYSTEM,
    ERROR,
    PLAYER,
    CLIENT,
    CUSTOM,
    MENTIONED
}
