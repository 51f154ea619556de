/*
 * Stand-in for Minecraft's Screen: its size and children. Like the game it draws its background
 * and then its children, sends a click to the first child that takes it and focuses that child,
 * sends drags, releases, keys and typed characters to the focused child and the wheel to the
 * child under the mouse, and runs a text's click event. The background itself draws nothing.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;

    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /**
     * The game's init(client, width, height): called when the screen is set.
     */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    protected void method_25426() {
    }

    protected void method_41843() {
        method_37067();
        method_25426();
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37067() {
        children.clear();
        focused = null;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_339 child : List.copyOf(children)) {
            child.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        for (class_339 child : children) {
            if (child.method_25405(mouseX, mouseY)) return child.method_25401(mouseX, mouseY, horizontal, vertical);
        }
        return false;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                if (focused != null) focused.method_25365(false);
                focused = child;
                child.method_25365(true);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        dragging = false;
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Unlike the game, Escape does not close the screen and Tab does not move focus; only the
        // focused child sees keys.
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    public boolean method_25421() {
        return true;
    }

    /**
     * Runs the click event of the clicked text's style: a run-command value is sent as a command
     * (without its "/") or else as a chat message. False when the style has no click event.
     */
    public boolean method_25430(class_2583 style) {
        class_2558 click = style == null ? null : style.method_10970();
        // Other click actions, such as opening a link, return false here, unlike the game.
        if (click == null || click.method_10845() != class_2558.class_2559.field_11750) return false;
        class_634 connection = class_310.method_1551().field_1724.field_3944;
        String value = click.method_10844();
        if (value.startsWith("/")) {
            connection.method_45730(value.substring(1));
        } else {
            connection.method_45729(value);
        }
        return true;
    }
}
