/*
 * Stand-in for Minecraft's chat HUD, the vanilla chat. Its lines are not modelled: its render
 * draws nothing.
 */
package net.minecraft;

public class class_338 {
    public void method_1805(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused) {
    }
}
