/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. Makes a config when its file is absent.
 */
package ru.solvaria.chatmanager.config.defaults;

public interface ConfigDefault<T> {
    T createDefault();
}
