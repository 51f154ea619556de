/*
 * Stand-in for Minecraft's window: its size in pixels and the GUI scale, from which the scaled
 * size that screens and the HUD use follows. The host resizes it as the player does.
 */
package net.minecraft;

public class class_1041 {
    private int width;
    private int height;
    private final double scaleFactor;

    public class_1041(int width, int height, double scaleFactor) {
        this.width = width;
        this.height = height;
        this.scaleFactor = scaleFactor;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_4486() {
        return (int) Math.ceil(width / scaleFactor);
    }

    public int method_4502() {
        return (int) Math.ceil(height / scaleFactor);
    }

    public double method_4495() {
        return scaleFactor;
    }
}
