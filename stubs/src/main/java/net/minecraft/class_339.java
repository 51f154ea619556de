/*
 * Stand-in for Minecraft's ClickableWidget: position, size and message; hovered is worked out on
 * each render; a left click inside it runs method_25348 and is taken.
 */
package net.minecraft;

public abstract class class_339 {
    protected int field_22758;
    protected int field_22759;
    protected boolean field_22762;

    private final int x;
    private final int y;
    private final class_2561 message;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public class_2561 method_25369() {
        return message;
    }

    public boolean method_49606() {
        return field_22762;
    }

    public boolean method_25367() {
        return field_22762 || focused;
    }

    public boolean method_25370() {
        return focused;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /**
     * Only the bounds are tested here, unlike the game, where the widget must also be active and
     * visible for the mouse to count as over it.
     */
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        field_22762 = method_25405(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /**
     * No click sound is played here, unlike the game, and no active or visible flag is checked
     * before the click is taken.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        method_25348(mouseX, mouseY);
        return true;
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return button == 0;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return button == 0;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    protected abstract void method_47399(class_6382 builder);

    /**
     * Would add the message to the narration; no narrator runs here.
     */
    protected final void method_37021(class_6382 builder) {
    }
}
