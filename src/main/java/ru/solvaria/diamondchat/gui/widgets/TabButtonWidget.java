/*
 * A tab-style button that keeps an on/off flag and routes clicks by mouse button. A left click
 * flips the flag and then runs the left-click callback, while a right click runs the right-click
 * callback and leaves the flag alone. Rendering fills the background, then picks border and label
 * colors from the flag first and hover second, and centers the label. Owners can overwrite the
 * flag through the generated setter and read it with isToggled.
 */
package ru.solvaria.diamondchat.gui.widgets;

import lombok.Setter;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class TabButtonWidget extends class_339 {

    private static final int BG              = 0xFF18181F;
    private static final int BORDER_ACTIVE   = 0xFF7C6EF5;
    private static final int TEXT_ACTIVE     = 0xFFA78BFA;
    private static final int BORDER_INACTIVE = 0xFF3A2E6E;
    private static final int TEXT_INACTIVE   = 0xFF6B6B88;
    private static final int BORDER_HOVER    = 0xFF5A4A9E;
    private static final int TEXT_HOVER      = 0xFF8878CC;

    private final Runnable onLeftClick;
    private final Runnable onRightClick;

    /**
     * Starts true, so a new tab draws in the active colors until an owner calls setActive.
     */
    @Setter
    private boolean active = true;

    public TabButtonWidget(int x, int y, int width, int height, class_2561 label, Runnable onLeftClick, Runnable onRightClick) {
        super(x, y, width, height, label);
        this.onLeftClick = onLeftClick;
        this.onRightClick = onRightClick;
    }

    public boolean isToggled() {
        return active;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks count only while method_49606 holds, the same check that picks the hover colors.
        // Returning false leaves the click to other handlers.
        if (!this.method_49606()) return false;
        // A right click is consumed even when no right-click callback was given.
        if (button == 1) {
            if (onRightClick != null) {
                onRightClick.run();
            }
            return true;
        }
        if (button == 0) {
            // The flip happens before the callback runs, so the callback sees the new state and
            // may overwrite it, as the chat screen's macros tab does.
            active = !active;
            if (onLeftClick != null) onLeftClick.run();
            return true;
        }
        // Buttons other than 0 and 1 are not consumed.
        return false;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(this.method_46426(), this.method_46427(),
                this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, BG);

        // The active state wins over hover, so hover colors only ever show on an inactive tab.
        int border = active ? BORDER_ACTIVE
                : this.method_49606() ? BORDER_HOVER : BORDER_INACTIVE;
        graphics.method_49601(this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, border);

        int textColor = active ? TEXT_ACTIVE
                : this.method_49606() ? TEXT_HOVER : TEXT_INACTIVE;

        class_310 mc = class_310.method_1551();
        class_327 fr = mc.field_1772;
        // Integer centering: a 50-wide tab with a 30-wide label gives textX = x + 10.
        int textX = this.method_46426() + (this.field_22758 - fr.method_27525(this.method_25369())) / 2;
        // The label is treated as 8 pixels tall, so a 14-high tab gives textY = y + 3.
        int textY = this.method_46427() + (this.field_22759 - 8) / 2;
        graphics.method_51439(fr, this.method_25369(), textX, textY, textColor, false);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
