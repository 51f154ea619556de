/*
 * Stand-in for Minecraft's TextHandler: finds the style of the character under an x offset.
 */
package net.minecraft;

public class class_5225 {
    public class_2583 method_30876(class_5481 line, int x) {
        int index = x / class_327.CHAR_WIDTH;
        return x >= 0 && index < line.text.length() ? line.styles.get(index) : null;
    }
}
