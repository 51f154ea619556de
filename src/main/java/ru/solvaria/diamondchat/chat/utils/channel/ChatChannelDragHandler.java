/*
 * Applies an active mouse drag to a chat channel's geometry on every render frame.
 * ChatChannelEditOverlay records the drag's starting mouse position, position and view size,
 * decides which sides are being resized, and sets the mode. This handler then recomputes either
 * the position (MOVE) or the size and position (any other non-NONE, non-EDIT mode) from the offset
 * between the current mouse and that snapshot. Each frame works from the start snapshot rather
 * than the previous frame. Sizes are written back doubled, because the geometry stores twice the
 * view size.
 */
package ru.solvaria.diamondchat.chat.utils.channel;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.diamondchat.utils.enums.DragMode;
import ru.solvaria.diamondchat.utils.enums.Resizing;

@Getter
public class ChatChannelDragHandler {
    private final ChannelsConfig.ChannelSettings settings;
    private final ChatChannelGeometry geometry;
    private final ChatChannelEditOverlay editOverlay;

    @Setter
    private DragMode currentMode = DragMode.NONE;

    public ChatChannelDragHandler(ChannelsConfig.ChannelSettings settings, ChatChannelGeometry geometry) {
        this.settings = settings;
        this.geometry = geometry;
        // The overlay keeps a back reference to this handler to read and set the mode, and it
        // registers itself on the event bus in its constructor.
        this.editOverlay = new ChatChannelEditOverlay(this, geometry);
    }

    public void render(class_332 context, class_327 renderer, int mouseX, int mouseY, boolean isChatOpen) {
        if (!settings.isVisible()) return;

        // This runs before the chat-open check so the overlay stores the latest mouse position
        // every frame; its press handler reads that position.
        editOverlay.render(context, renderer, mouseX, mouseY, isChatOpen);

        if (!isChatOpen) return;
        // EDIT means edit mode is shown with no button held, so there is nothing to apply.
        if (currentMode == DragMode.NONE || currentMode == DragMode.EDIT) return;

        class_310 client = class_310.method_1551();
        int dx = mouseX - editOverlay.getDragStartMouseX();
        int dy = mouseY - editOverlay.getDragStartMouseY();
        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();

        if (currentMode == DragMode.MOVE) {
            int newX = editOverlay.getDragStartPosX() + dx;
            int newY = editOverlay.getDragStartPosY() + dy;
            int vw = geometry.getViewWidth();
            int vh = geometry.getViewHeight();

            // The position is clamped so the whole view stays on screen. A view larger than the
            // screen keeps its left or top edge at 0, since Math.clamp throws when min is greater
            // than max.
            newX = Math.clamp(newX, 0, Math.max(0, screenW - vw));
            newY = Math.clamp(newY, 0, Math.max(0, screenH - vh));

            geometry.setX(newX);
            geometry.setY(newY);

        } else {
            int newX = geometry.getX();
            int newY = geometry.getY();
            int newW = editOverlay.getDragStartViewW();
            int newH = editOverlay.getDragStartViewH();

            for (Resizing side : editOverlay.getActiveResizing()) {
                switch (side) {
                    case RIGHT -> {
                        // The width is kept at least MIN_VIEW_W, then trimmed so the right edge
                        // stays on screen. For example, start x 100, width 200, dx 50 and screen
                        // width 320 give 250, and 100 + 250 > 320 trims it to 220.
                        newW = Math.max(ChatChannelGeometry.MIN_VIEW_W, editOverlay.getDragStartViewW() + dx);
                        if (editOverlay.getDragStartPosX() + newW > screenW)
                            newW = screenW - editOverlay.getDragStartPosX();
                    }
                    case LEFT -> {
                        // The delta is capped so the width never drops below MIN_VIEW_W, while the
                        // right edge stays fixed. For example, start x 10, width 100, dx -30 gives
                        // width 130 at x -20, which the block below turns into width 110 at x 0.
                        int delta = Math.min(dx, editOverlay.getDragStartViewW() - ChatChannelGeometry.MIN_VIEW_W);
                        newW = editOverlay.getDragStartViewW() - delta;
                        newX = editOverlay.getDragStartPosX() + delta;
                        if (newX < 0) {
                            newW += newX;
                            newX = 0;
                        }
                    }
                    case BOTTOM -> {
                        // This is the vertical counterpart of RIGHT, with MIN_VIEW_H and the
                        // screen height.
                        newH = Math.max(ChatChannelGeometry.MIN_VIEW_H, editOverlay.getDragStartViewH() + dy);
                        if (editOverlay.getDragStartPosY() + newH > screenH)
                            newH = screenH - editOverlay.getDragStartPosY();
                    }
                    case TOP -> {
                        // This is the vertical counterpart of LEFT; the bottom edge stays fixed
                        // while y moves by the capped delta.
                        int delta = Math.min(dy, editOverlay.getDragStartViewH() - ChatChannelGeometry.MIN_VIEW_H);
                        newH = editOverlay.getDragStartViewH() - delta;
                        newY = editOverlay.getDragStartPosY() + delta;
                        if (newY < 0) {
                            newH += newY;
                            newY = 0;
                        }
                    }
                }
            }

            // The old view width is read before setWidth, so the wrapped lines are rebuilt only
            // when the width really changes; a height change needs no rewrap.
            int prevW = geometry.getViewWidth();
            geometry.setWidth(newW * 2);
            geometry.setHeight(newH * 2);
            geometry.setX(newX);
            geometry.setY(newY);

            if (prevW != newW) {
                geometry.rebuildLines(renderer, newW);
            }
        }
    }
}
