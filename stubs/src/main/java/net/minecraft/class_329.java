/*
 * Stand-in for Minecraft's in-game HUD: only the overlay message line above the hotbar, kept for
 * the host to read.
 */
package net.minecraft;

public class class_329 {
    public class_2561 field_2018;

    public void method_1758(class_2561 message, boolean tinted) {
        field_2018 = message;
    }
}
