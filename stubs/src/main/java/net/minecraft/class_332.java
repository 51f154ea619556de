/*
 * Stand-in for Minecraft's DrawContext. It renders nothing: it keeps the texts (string, x, y,
 * colour) and the filled rectangles of a frame, in drawing order and in screen coordinates, so
 * the host can read what a frame showed. Text outside the scissor area is not kept.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record DrawnText(String text, int x, int y, int color) {}

    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public final List<DrawnText> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();

    private final class_4587 matrices = new class_4587();
    private int[] scissor;

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(matrices.x(x1), matrices.y(y1), matrices.x(x2), matrices.y(y2), color));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        int screenX = matrices.x(x);
        int screenY = matrices.y(y);
        // A text is kept whole if its start point is inside the area, and fills ignore the area,
        // while Minecraft clips every pixel.
        if (scissor == null || (screenX >= scissor[0] && screenX < scissor[2] && screenY >= scissor[1] && screenY < scissor[3])) {
            texts.add(new DrawnText(text, screenX, screenY, color));
        }
        return x + renderer.method_1727(text);
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.text, x, y, color, shadow);
    }

    /**
     * Draws the tooltip of the style's hover event, if it has one, beside the mouse.
     */
    public void method_51441(class_327 renderer, class_2583 style, int x, int y) {
        if (style != null && style.method_10969() != null) {
            method_51439(renderer, style.method_10969().text, x + 12, y - 12, 0xFFFFFFFF, true);
        }
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        scissor = new int[]{matrices.x(x1), matrices.y(y1), matrices.x(x2), matrices.y(y2)};
    }

    public void method_44380() {
        scissor = null;
    }
}
