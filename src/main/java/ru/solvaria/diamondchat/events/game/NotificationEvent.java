/*
 * An event that carries one Notification, fixed at construction and read by listeners through the
 * Lombok-generated getter.
 */
package ru.solvaria.diamondchat.events.game;

import com.ferra13671.megaevents.event.Event;

import lombok.Getter;

import ru.solvaria.diamondchat.utils.notify.Notification;

public class NotificationEvent extends Event<NotificationEvent> {
    @Getter
    private final Notification notification;

    /**
     * Конструктор события.
     *
     * @param notification Уведомление.
     */
    public NotificationEvent(Notification notification) {
        this.notification = notification;
    }
}
