/*
 * A button that toggles a list of labelled actions, which opens upward directly above it. Items
 * are added with addItem, each with an action and an optional active-state supplier that is polled
 * every frame to choose a marker dot and text colour. A left click on the button toggles the list.
 * While open, a click on an item runs its action and closes the list. A click elsewhere closes it
 * and returns false so the click can reach other widgets. The list is as wide as the button, or
 * wider when a label needs more room.
 */
package ru.solvaria.diamondchat.gui.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class DropdownButtonWidget extends class_339 {
        private static final int    BG              = 0xFF18181F;
        private static final int    BG_ITEM         = 0xFF1E1E2A;
        private static final int    BG_ITEM_HOVER   = 0xFF2A2A3A;
        private static final int BORDER_ACTIVE   = 0xFF7C6EF5;
        private static final int TEXT_ACTIVE    = 0xFFA78BFA;
        private static final int    BORDER_INACTIVE = 0xFF3A2E6E;
        private static final int    TEXT_INACTIVE   = 0xFF6B6B88;
        private static final int BORDER_HOVER    = 0xFF5A4A9E;
        private static final int    TEXT_HOVER      = 0xFF8878CC;
        private static final int ITEM_TEXT_HOVER      = 0xFFA78BFA;
        private static final int      ITEM_TEXT_ACTIVE   = 0xFFA78BFA;
        private static final int ITEM_TEXT_INACTIVE  = 0xFF6B6B88;
        private static final int ITEM_HEIGHT          = 13;
        private static final int      ITEM_PADDING_X     = 6;
        private static final int ACTIVE_DOT  = 0xFF7C6EF5;
        private static final int INACTIVE_DOT  = 0xFF3A2E6E;

        /**
         * activeState is read on every render of an open list; the two-argument addItem supplies
         * one that is always false.
         */
        public record DropdownItem(String label, Runnable action, Supplier<Boolean> activeState) {
                }

        private final List<DropdownItem> items = new ArrayList<>();
        private boolean open = false;

        public DropdownButtonWidget(int x, int y, int w, int h, class_2561 label) {
                        super(x, y, w, h, label);
                        }

        public void addItem(String label, Runnable action) {
                     this.items.add(new DropdownItem(label, action, () -> false));
                                }

        public void addItem(String label, Runnable action, Supplier<Boolean> activeState) {
                        this.items.add(new DropdownItem(label, action, activeState));
                        }

        @Override
        public boolean method_25402(double mx, double my, int btn) {
            // Only left clicks are handled; any other button returns false and leaves the list as
            // it was.
            if (btn != 0) return false;

                // The button is tested first, so clicking it while the list is open closes the
                // list without running an item.
                if (this.method_25405(mx, my)) {
                                this.open = !this.open;
                                return true;
                        }

                if (this.open) {
                                int ix = this.method_46426();
                                int iw = this.getDropdownWidth();
                                int startY = this.getDropdownStartY();
                                for (int i = 0; i < this.items.size(); i++) {
                                                int iy = startY + i * ITEM_HEIGHT;
                                                // Bounds are inclusive at both ends, so a y on the
                                                // border between two rows hits the upper row, which
                                                // the loop reaches first.
                                                if (mx >= ix && mx <= ix + iw && my >= iy && my <= iy + ITEM_HEIGHT) {
                                                                this.items.get(i).action().run();
                                                                this.open = false;
                                                                return true;
                                                            }
                                            }
                                // A click outside both the button and the items closes the list
                                // but still returns false.
                                this.open = false;
                            }
                return false;
                }

        @Override
        protected void method_48579(class_332 ctx, int mx, int my, float delta) {
                    boolean hov = this.method_25405(mx, my);
                // The open state takes priority over hover for both the border and the text
                // colour.
                int border = this.open ? BORDER_ACTIVE : hov ? BORDER_HOVER : BORDER_INACTIVE;
                int textColor= this.open ? TEXT_ACTIVE : hov ? TEXT_HOVER : TEXT_INACTIVE;

                        ctx.method_25294(this.method_46426(), this.method_46427(),
                        this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, BG);

                // 1px border
                    ctx.method_49601(this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, border);

                    class_310 mc = class_310.method_1551();
                            // The arrow points up while open and down while closed; the label is
                            // recentred every frame from its measured width.
                            String label = this.method_25369().getString() + (this.open ? " ▲" : " ▼");
                    int tx = this.method_46426() + (this.field_22758 - mc.field_1772.method_1727(label)) / 2;
                    // Centring uses an 8-pixel text height: a 14-pixel button gives (14 - 8) / 2 =
                    // 3.
                    int ty = this.method_46427() + (this.field_22759 - 8) / 2;
                        ctx.method_51433(mc.field_1772, label, tx, ty, textColor, false);

                    // Nothing is drawn for the list while it has no items, though clicks still
                    // toggle the open flag.
                    if (this.open && !this.items.isEmpty()) {
                                    int iw = this.getDropdownWidth();
                                    int startY = this.getDropdownStartY();

                                    ctx.method_25294(this.method_46426(), startY, this.method_46426() + iw,
                                            startY + this.items.size() * ITEM_HEIGHT, BG);

                                // The border starts one pixel above the first row and covers the
                                // whole list.
                                ctx.method_49601(this.method_46426(), startY - 1, iw, this.items.size() * ITEM_HEIGHT + 1, BORDER_ACTIVE);

                                for (int i = 0; i < this.items.size(); i++) {
                                                int iy = startY + i * ITEM_HEIGHT;
                                                boolean iHov = mx >= this.method_46426() && mx <= this.method_46426() + iw &&
                                                        my >= iy && my <= iy + ITEM_HEIGHT;
                                                boolean iActive = this.items.get(i).activeState().get();

                                                    // Hovered rows get the hover fill; otherwise
                                                    // even-indexed rows get a darker band, giving
                                                    // alternating stripes.
                                                    if (iHov) {
                                                                    ctx.method_25294(this.method_46426() + 1, iy, this.method_46426() + iw - 1, iy + ITEM_HEIGHT,  BG_ITEM_HOVER);
                                            } else if (i % 2 == 0) {
                                                                    ctx.method_25294(this.method_46426() + 1, iy, this.method_46426() + iw - 1, iy + ITEM_HEIGHT, BG_ITEM);
                                                            }

                                                    int dotCol = iActive ? ACTIVE_DOT : INACTIVE_DOT;
                                            // A 2-by-2 dot centred on the row: with 13-pixel rows,
                                            // dotY is iy + 6, so the dot spans iy + 5 to iy + 7
                                            // and x from 4 to 6 past the left edge.
                                            int dotY   = iy + ITEM_HEIGHT / 2;
                                                        ctx.method_25294(this.method_46426() + ITEM_PADDING_X - 2, dotY - 1,
                                                                this.method_46426() + ITEM_PADDING_X, dotY + 1, dotCol);

                                                    // Hover is checked before the active state for the
                                                    // label colour, although the two constants currently
                                                    // hold the same value.
                                                    int col = iHov ? ITEM_TEXT_HOVER : iActive ? ITEM_TEXT_ACTIVE : ITEM_TEXT_INACTIVE;
                                            ctx.method_51433(mc.field_1772, this.items.get(i).label(),
                                                                this.method_46426() + ITEM_PADDING_X + 4, iy + 2, col, false);
                                            }
                            }
                }

        /**
         * Width is the button width or the widest label plus 16 pixels of padding, whichever is
         * larger: a 70-pixel label on a 60-pixel button gives 86.
         */
        private int getDropdownWidth() {
                        class_327 tr = class_310.method_1551().field_1772;
                        int max = this.field_22758;
                        for (DropdownItem item : this.items)
                                        max = Math.max(max, tr.method_1727(item.label()) + ITEM_PADDING_X * 2 + 4);
                        return max;
                }

        /**
         * The list sits directly above the button: with y 200 and 4 items it starts at 200 - 52 =
         * 148.
         */
        private int getDropdownStartY() {
                        return this.method_46427() - this.items.size() * ITEM_HEIGHT;
                }

        /**
         * Uses the base widget's default narration.
         */
        @Override protected void method_47399(class_6382 builder) { this.method_37021(builder); }
        public boolean isOpen() { return this.open; }
}
