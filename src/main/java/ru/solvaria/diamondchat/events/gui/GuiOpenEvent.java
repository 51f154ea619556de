/*
 * An event that carries the screen object passed at construction, of the same type the screens
 * here extend, read through a Lombok getter.
 */
package ru.solvaria.diamondchat.events.gui;

import com.ferra13671.megaevents.event.Event;

import lombok.Getter;

import net.minecraft.class_437;

public class GuiOpenEvent extends Event<GuiOpenEvent> {

    @Getter
    private final class_437 currentScreen;

    public GuiOpenEvent(class_437 currentScreen) {
        this.currentScreen = currentScreen;
    }
}
