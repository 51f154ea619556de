/*
 * Stand-in for Minecraft's MatrixStack: only translation, pushed and popped.
 */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] top = {0, 0};

    public void method_22903() {
        stack.push(top.clone());
    }

    public void method_22909() {
        top = stack.pop();
    }

    /**
     * z is dropped and only x and y shift, unlike the game's full matrix.
     */
    public void method_46416(float x, float y, float z) {
        top[0] += x;
        top[1] += y;
    }

    int x(int x) {
        return Math.round(x + top[0]);
    }

    int y(int y) {
        return Math.round(y + top[1]);
    }
}
