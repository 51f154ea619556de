package ru.solvaria.diamondchat.utils.notify;

import lombok.Getter;

import ru.solvaria.diamondchat.DiamondChat;
import ru.solvaria.diamondchat.events.game.NotificationEvent;

/**
 * A short message for the player; showInfo raises it on the mod's event bus.
 */
public class Notification {
    @Getter
    private final String text;

    public Notification(String text) {
        this.text = text;
    }

    public static void showInfo(String text) {
        // Each call makes a new Notification and passes its text unchanged to every bus
        // subscriber.
        DiamondChat.EVENT_BUS.activate(new NotificationEvent(new Notification(text)));
    }
}
