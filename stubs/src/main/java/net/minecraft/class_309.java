/*
 * Stand-in for Minecraft's keyboard handler: only the clipboard, kept in memory.
 */
package net.minecraft;

public class class_309 {
    private String clipboard = "";

    public void method_1455(String text) {
        clipboard = text;
    }

    public String method_1460() {
        return clipboard;
    }
}
