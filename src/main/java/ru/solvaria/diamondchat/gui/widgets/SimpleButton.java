/*
 * A flat button created through the static factory of, drawn with a dark fill, a one-pixel border
 * and a centred label, all keyed to a single colour. The click callback is passed straight to the
 * base button.
 */
package ru.solvaria.diamondchat.gui.widgets;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Простая кнопка с заливкой фона и рамкой.
 * При наведении фон становится светлее, а рамка ярче.
 */
public class SimpleButton extends class_4185 {

    /**
     * ARGB colour used at full strength for the label and for the border while hovered.
     */
    private final int color;

    private SimpleButton(int x, int y, int w, int h,
                         class_2561 label, int color,
                         class_4185.class_4241 onPress) {
        super(x, y, w, h, label, onPress, field_40754);
        this.color = color;
    }

    public static SimpleButton of(int x, int y, int w, int h,
                                  class_2561 label, int color,
                                  class_4185.class_4241 onPress) {
        return new SimpleButton(x, y, w, h, label, color, onPress);
    }

    @Override
    public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Фон: базовый → hover
        int bg = this.method_49606() ? 0xFF2A2A35 : 0xFF1A1A24;
        // After this fill, the border uses the full colour when hovered. Otherwise the colour's
        // alpha is replaced by 0x88 and its RGB is kept, so 0xFF7C6EF5 becomes 0x887C6EF5.
        ctx.method_25294(this.method_46426(), this.method_46427(),
                this.method_46426() + this.field_22758,
                this.method_46427() + this.field_22759,
                bg);

        // Рамка ярче при наведении
        ctx.method_49601(this.method_46426(), this.method_46427(),
                this.field_22758, this.field_22759,
                this.method_49606() ? color : (color & 0x00FFFFFF) | 0x88000000);

        // Текст
        class_327 tr = class_310.method_1551().field_1772;
        // Horizontal centring from the label's measured width: a 100-pixel button with a 40-pixel
        // label starts the text 30 pixels in.
        int tx = this.method_46426() + (this.field_22758 - tr.method_27525(this.method_25369())) / 2;
        // Vertical centring uses an 8-pixel text height: a 20-pixel button gives (20 - 8) / 2 = 6.
        int ty = this.method_46427() + (this.field_22759 - 8) / 2;
        ctx.method_51439(tr, this.method_25369(), tx, ty, color, false);
    }
}
