/*
 * A text field that lets the caller attach an Enter action through setOnEnter. It paints its own
 * dark bordered background and then draws the base field's content shifted into place. The
 * built-in background is switched off in the constructor because render paints its own.
 */
package ru.solvaria.diamondchat.gui.widgets;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

import org.lwjgl.glfw.GLFW;

public class SearchEditBox extends class_342 {
        private Runnable onEnterAction;

        public SearchEditBox(class_327 tr, int x, int y, int w, int h, class_2561 msg) {
                        super(tr, x, y, w, h, msg);
                        this.method_1858(false);
                        this.method_1868(0x3F3F46);
                        }

        public void setOnEnter(Runnable r) { this.onEnterAction = r; }

        @Override
        public boolean method_25404(int key, int scan, int mods) {
                    // Without a callback, Enter and keypad Enter behave normally.
                    if ((key != GLFW.GLFW_KEY_ENTER && key != GLFW.GLFW_KEY_KP_ENTER) || this.onEnterAction == null)
                                    return super.method_25404(key, scan, mods);
                        // With a callback set, Enter and keypad Enter run it and are consumed, so
                        // the base field never receives them.
                        this.onEnterAction.run();
                return true;
                }

        @Override
        public void method_48579(class_332 ctx, int mx, int my, float delta) {
                    // Рамка 1px
                ctx.method_25294(this.method_46426() - 1, this.method_46427() - 1, this.method_46426() + this.field_22758 + 1, this.method_46427() + this.field_22759 + 1,
                        0xFF3F3F46);
                // Фон
                    ctx.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, 0xFF09090B);
                    // The base field's drawing is shifted 2 pixels right and down by half the
                    // spare height: a 16-pixel box gives (16 - 8) / 2 = 4.
                    int ty = (this.field_22759 - 8) / 2;
                // Push and pop bracket the translation so drawing after this call is not offset.
                ctx.method_51448().method_22903();
                    ctx.method_51448().method_46416(2.0f, ty, 0);
                    super.method_48579(ctx, mx, my, delta);
                        ctx.method_51448().method_22909();
                }
}
