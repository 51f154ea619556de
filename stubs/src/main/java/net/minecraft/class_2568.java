/*
 * Stand-in for Minecraft's HoverEvent: only the text shown as a tooltip.
 */
package net.minecraft;

public class class_2568 {
    final class_2561 text;

    public class_2568(class_2561 text) {
        this.text = text;
    }
}
