/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. Plays ChatManager's sounds by file name. The sound device is not
 * here: this stand-in keeps the names of the sounds played, in order.
 */
package ru.solvaria.chatmanager.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;

public class PlaySounds {
    @Getter
    private static final PlaySounds instance = new PlaySounds();

    @Getter
    private final List<String> played = new CopyOnWriteArrayList<>();

    public void playerSound(String name) {
        played.add(name);
    }
}
