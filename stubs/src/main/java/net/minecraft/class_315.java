/*
 * Stand-in for Minecraft's game options: the chat visibility option and the list of key
 * bindings.
 */
package net.minecraft;

public class class_315 {
    public class_304[] field_1839 = new class_304[0];

    private final class_7172<class_1659> chatVisibility = new class_7172<>(class_1659.field_7538);

    public class_7172<class_1659> method_42539() {
        return chatVisibility;
    }
}
