/*
 * A clickable channel tab that hands its press to a supplied Runnable and redraws itself each
 * frame from a supplied selection check. Every render asks selectedCheck whether this tab is the
 * active one and combines the answer with hover state to pick background, border and label
 * colours, with selection taking priority over hover. Drawing goes in layers: background fill,
 * four one-pixel border edges, a three-pixel accent bar on the left, then the label. Each later
 * layer covers the earlier ones. Narration output is left empty.
 */
package ru.solvaria.diamondchat.gui.widgets;

import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

public class ChannelButton extends class_4264 {
        private static final int DEFAULT_BG = 0xFF18181F;
        private static final int DEFAULT_BG_HOVER = 0xFF1E1E2A;
        private static final int DEFAULT_BG_ACTIVE = 0xFF23233A;

        private static final int DEFAULT_BORDER = 0xFF3A2E6E;
        private static final int DEFAULT_BORDER_HOVER = 0xFF7C6EF5;

        private static final int DEFAULT_ACCENT = 0xFF7C6EF5;
        private static final int DEFAULT_LABEL = 0xFFD4D0F5;
        private static final int DEFAULT_LABEL_HOVER = 0xFFEDE9FE;

        private final Runnable onPress;
        /**
         * Polled on every frame rather than stored as a flag, so the highlight follows whatever
         * state the caller reads without the button having to be told of changes.
         */
        private final Supplier<Boolean> selectedCheck;

        public ChannelButton(int x, int y, int w, int h,
                             class_2561 msg, Runnable onPress,
                             Supplier<Boolean> selectedCheck) {
                super(x, y, w, h, msg);
                this.onPress = onPress;
                this.selectedCheck = selectedCheck;
        }

        @Override
        public void method_25306() {
                this.onPress.run();
        }

        @Override
        protected void method_48579(class_332 ctx, int mx, int my, float delta) {
                boolean sel = this.selectedCheck.get();
                boolean hov = this.method_25367();

                // Selected and hovered tabs both get the accent border and the bright label, so
                // only the background colour tells a selected tab from one that is merely hovered.
                int bg = sel ? DEFAULT_BG_ACTIVE
                        : hov ? DEFAULT_BG_HOVER
                        : DEFAULT_BG;
                int border = sel ? DEFAULT_ACCENT
                        : hov ? DEFAULT_ACCENT
                        : DEFAULT_BORDER;
                int lblCol = sel ? DEFAULT_LABEL_HOVER
                        : hov ? DEFAULT_LABEL_HOVER
                        : DEFAULT_LABEL;

                // Фон
                ctx.method_25294(this.method_46426(), this.method_46427(),
                        this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, bg);
                // Рамка
                ctx.method_25294(this.method_46426(), this.method_46427(),
                        this.method_46426() + this.field_22758, this.method_46427() + 1, border);
                // Bottom edge, covering the last pixel row from y + height - 1 to y + height; the
                // two calls after it draw the left and right columns the same way.
                ctx.method_25294(this.method_46426(), this.method_46427() + this.field_22759 - 1,
                        this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, border);
                ctx.method_25294(this.method_46426(), this.method_46427(),
                        this.method_46426() + 1, this.method_46427() + this.field_22759, border);
                ctx.method_25294(this.method_46426() + this.field_22758 - 1, this.method_46427(),
                        this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, border);
                // Левый акцентный бар 3px
                ctx.method_25294(this.method_46426(), this.method_46427(),
                        this.method_46426() + 3, this.method_46427() + this.field_22759, DEFAULT_ACCENT);

                // Текст
                class_310 mc = class_310.method_1551();
                // Vertical centring by integer division: a 20-pixel button with a 9-pixel font
                // height gives (20 - 9) / 2 = 5, so the text starts 5 pixels below the top.
                int ty = this.method_46427() + (this.field_22759 - mc.field_1772.field_2000) / 2;
                // Drawn 9 pixels in from the left edge so the text clears the 3-pixel accent bar,
                // with shadow turned off.
                ctx.method_51439(mc.field_1772, this.method_25369(),
                        this.method_46426() + 9, ty, lblCol, false);
        }

        /**
         * Left empty, so screen narration receives nothing from this button.
         */
        @Override
        protected void method_47399(class_6382 builder) {
        }
}
