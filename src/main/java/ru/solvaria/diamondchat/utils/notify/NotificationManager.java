/*
 * Shows each NotificationEvent raised on the mod's event bus on the HUD's overlay message line.
 * The single static instance subscribes itself in its constructor, so once this class is loaded,
 * every Notification.showInfo call reaches it.
 */
package ru.solvaria.diamondchat.utils.notify;

import com.ferra13671.megaevents.eventbus.EventSubscriber;

import lombok.Getter;

import net.minecraft.class_2561;
import net.minecraft.class_310;

import ru.solvaria.diamondchat.DiamondChat;
import ru.solvaria.diamondchat.events.game.NotificationEvent;

/**
 * Shows each notification to the player on the HUD's overlay message line.
 */
public class NotificationManager {
    public NotificationManager() {
        // Every instance subscribes, so any further instance would show each notification a second
        // time.
        DiamondChat.EVENT_BUS.register(this);
    }
    @Getter
    private static final NotificationManager instance = new NotificationManager();

    @EventSubscriber(event = NotificationEvent.class)
    public void onNotification(NotificationEvent event) {
        // The notification's text becomes a literal text component before it is shown.
        class_310.method_1551().field_1705.method_1758(class_2561.method_43470(event.getNotification().getText()), false);
    }
}
