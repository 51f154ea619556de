/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. The input events that ChatManager raises on its bus from the
 * game's keyboard and mouse (here the host raises them).
 */
package ru.solvaria.chatmanager.events;

import com.ferra13671.megaevents.event.Event;

import lombok.AllArgsConstructor;
import lombok.Getter;

public final class InputEvent {
    private InputEvent() {
    }

    @Getter
    @AllArgsConstructor
    public static class KeyInputEvent extends Event<KeyInputEvent> {
        private final int keyCode;
        private final Action action;

        public enum Action {
            PRESS,
            HOLDING,
            RELEASE
        }
    }

    /**
     * A mouse button pressed (action 1) or released (action 0), at window pixels.
     */
    @Getter
    @AllArgsConstructor
    public static class MouseInputEvent extends Event<MouseInputEvent> {
        private final int button;
        private final int action;
        private final double mouseX;
        private final double mouseY;
    }

    /**
     * A wheel turn at GUI-scaled coordinates; vertical is positive away from the player.
     */
    @Getter
    @AllArgsConstructor
    public static class MouseScrollEvent extends Event<MouseScrollEvent> {
        private final double mouseX;
        private final double mouseY;
        private final double vertical;
    }
}
