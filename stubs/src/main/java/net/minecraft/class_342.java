/*
 * Stand-in for Minecraft's TextFieldWidget: while focused it takes typed characters up to its
 * maximum length (32 unless set) and Backspace, always at the end of the text, and tells its
 * listener of each change. It draws its text, or its placeholder while empty.
 */
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private static final int KEY_BACKSPACE = 259;

    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;
    private class_2561 placeholder;
    private boolean drawsBackground = true;
    private int editableColor = 0xE0E0E0;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public String method_1882() {
        return text;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Setting the limit leaves the current text as it is here, unlike the game, which cuts it to
     * the new length.
     */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public void method_1868(int color) {
        this.editableColor = color;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370() || keyCode != KEY_BACKSPACE || text.isEmpty()) return false;
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Only control characters and DEL are refused here, unlike the game, which also refuses
        // the section sign.
        if (!method_25370() || chr < ' ' || chr == 127) return false;
        if (text.length() < maxLength) method_1852(text + chr);
        return true;
    }

    /**
     * Text longer than the maximum length is kept whole here, unlike the game, which cuts it to
     * that length.
     */
    public void method_1852(String text) {
        this.text = text;
        if (changedListener != null) changedListener.accept(text);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        if (drawsBackground) {
            context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
            x += 4;
            y += (field_22759 - 8) / 2;
        }
        if (text.isEmpty() && placeholder != null) {
            context.method_51439(textRenderer, placeholder, x, y, 0xFF808080, true);
        } else {
            context.method_51433(textRenderer, text, x, y, editableColor, true);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }
}
