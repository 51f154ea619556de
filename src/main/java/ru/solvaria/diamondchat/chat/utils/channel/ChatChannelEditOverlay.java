/*
 * Draws the edit frame, eight square handles, a size hint and the channel name while a drag mode
 * is active and chat is open. It also turns button-0 presses and releases into drag state for
 * ChatChannelDragHandler. Render stores the last mouse position, and mouseInput uses that stored
 * position. A press snapshots the start mouse position, position and view size, then chooses
 * either resize sides or MOVE. A release saves the geometry to config and returns to EDIT. Drawing
 * (for hover color) and pressing share the same hit tests, so the highlighted handle is the one a
 * press grabs.
 */
package ru.solvaria.diamondchat.chat.utils.channel;

import com.ferra13671.megaevents.eventbus.EventSubscriber;

import java.util.EnumSet;

import lombok.Getter;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_408;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.events.InputEvent;
import ru.solvaria.diamondchat.utils.enums.DragMode;
import ru.solvaria.diamondchat.utils.enums.Resizing;

public class ChatChannelEditOverlay {
    private final ChannelsConfig.ChannelSettings settings;
    private final ChatChannelDragHandler dragHandler;
    private final ChatChannelGeometry geometry;
    
    /**
     * Holds the sides being dragged: one for an edge handle, two for a corner, or a union when hit
     * boxes overlap. It is cleared on each accepted press and on each drag release.
     */
    @Getter
    private final EnumSet<Resizing> activeResizing = EnumSet.noneOf(Resizing.class);
    
    /**
     * Updated on every render call, including while chat is closed; mouseInput has only these
     * values to work from.
     */
    private int lastMouseX;
    private int lastMouseY;
    /**
     * These start values are captured once per press and read by the drag handler every frame to
     * compute offsets.
     */
    @Getter
    private int dragStartMouseX;
    @Getter
    private int dragStartMouseY;
    @Getter
    private int dragStartViewW;
    @Getter
    private int dragStartViewH;
    @Getter
    private int dragStartPosX;
    @Getter
    private int dragStartPosY;

    public ChatChannelEditOverlay(ChatChannelDragHandler dragHandler, ChatChannelGeometry geometry) {
        this.dragHandler = dragHandler;
        this.geometry = geometry;
        this.settings = geometry.getSettings();
        
        // Registration is needed for the @EventSubscriber method mouseInput to receive mouse
        // events.
        ChatManagerCore.EVENT_BUS.register(this);
    }

    public void render(class_332 context, class_327 renderer, int mouseX, int mouseY, boolean isChatOpen) {
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        
        if (!isChatOpen) return;
        // In NONE mode nothing is drawn, and mouseInput ignores input too.
        if (dragHandler.getCurrentMode() == DragMode.NONE) return;

        int x = geometry.getX();
        int y = geometry.getY();
        int vw = geometry.getViewWidth();
        int vh = geometry.getViewHeight();
        
        int markSize = settings.getEditMode().getMarkSize();
        
        // The frame starts 8 pixels left of the view, ends at its right edge and is 2 pixels
        // shorter than the view.
        context.method_49601(x - 8, y, vw + 8, vh - 2, -8622347);

        boolean cornerTL = isNearTopLeftCorner(mouseX, mouseY);
        boolean cornerTR = isNearTopRightCorner(mouseX, mouseY);
        boolean cornerBL = isNearBottomLeftCorner(mouseX, mouseY);
        boolean cornerBR = isNearBottomRightCorner(mouseX, mouseY);
        
        boolean onRight = isNearRightEdge(mouseX, mouseY);
        boolean onLeft = isNearLeftEdge(mouseX, mouseY);
        boolean onBottom = isNearBottomEdge(mouseX, mouseY);
        boolean onTop = isNearTopEdge(mouseX, mouseY);
        
        // Edge handles are drawn first and corners on top; each is colored by the same hit test a
        // press would use.
        renderHandle(context, handleMidX(), handleTopY(), markSize, markSize, onTop);
        renderHandle(context, handleMidX(), handleBottomY(), markSize, markSize, onBottom);
        renderHandle(context, handleLeftX(), handleMidY(), markSize, markSize, onLeft);
        renderHandle(context, handleRightX(), handleMidY(), markSize, markSize, onRight);
        
        renderHandle(context, handleLeftX(), handleTopY(), markSize, markSize, cornerTL);
        renderHandle(context, handleRightX(), handleTopY(), markSize, markSize, cornerTR);
        renderHandle(context, handleLeftX(), handleBottomY(), markSize, markSize, cornerBL);
        renderHandle(context, handleRightX(), handleBottomY(), markSize, markSize, cornerBR);

        // Shows the view size (half the stored size), right-aligned 4 pixels inside the right
        // edge.
        String hint = vw + " × " + vh;
        context.method_51439(renderer, class_2561.method_43470(hint),
                x + vw - renderer.method_1727(hint) - 4, y + 4, -4673544, false);

        context.method_51439(renderer, class_2561.method_43470(settings.getName()),
                x, y + 5, -4673544, false);
    }

    /**
     * The mark size is read from settings on each call, so a config change takes effect on the
     * next frame.
     */
    private int markSize() {
        return settings.getEditMode().getMarkSize();
    }

    private int handleRightX() {
        return geometry.getX() + geometry.getViewWidth() - markSize() / 2;
    }

    /**
     * The left handles sit a fixed 12 pixels left of x, whatever the mark size; the other
     * positions are offset by the mark size.
     */
    private int handleLeftX() {
        return geometry.getX() - 12;
    }

    private int handleTopY() {
        return geometry.getY() - markSize() / 2;
    }

    private int handleBottomY() {
        return geometry.getY() + geometry.getViewHeight() - markSize() + 2;
    }

    private int handleMidX() {
        return geometry.getX() + geometry.getViewWidth() / 2 - markSize();
    }

    private int handleMidY() {
        return geometry.getY() + geometry.getViewHeight() / 2 - markSize() / 2;
    }

    /**
     * The hit box is the handle square plus a margin of s on every side. With s = 6 and hx = 100,
     * x from 94 to 112 hits.
     */
    private boolean isNearHandle(int mx, int my, int hx, int hy) {
        int s = markSize();
        return mx >= hx - s && mx <= hx + s * 2 && my >= hy - s && my <= hy + s * 2;
    }

    private boolean isNearTopLeftCorner(int mx, int my) {
        return isNearHandle(mx, my, handleLeftX(), handleTopY());
    }

    private boolean isNearTopRightCorner(int mx, int my) {
        return isNearHandle(mx, my, handleRightX(), handleTopY());
    }

    private boolean isNearBottomLeftCorner(int mx, int my) {
        return isNearHandle(mx, my, handleLeftX(), handleBottomY());
    }

    private boolean isNearBottomRightCorner(int mx, int my) {
        return isNearHandle(mx, my, handleRightX(), handleBottomY());
    }

    private boolean isNearRightEdge(int mx, int my) {
        return isNearHandle(mx, my, handleRightX(), handleMidY());
    }

    private boolean isNearLeftEdge(int mx, int my) {
        return isNearHandle(mx, my, handleLeftX(), handleMidY());
    }

    private boolean isNearTopEdge(int mx, int my) {
        return isNearHandle(mx, my, handleMidX(), handleTopY());
    }

    private boolean isNearBottomEdge(int mx, int my) {
        return isNearHandle(mx, my, handleMidX(), handleBottomY());
    }

    /**
     * Inclusive on all four sides; this decides whether a press that misses every handle starts a
     * MOVE.
     */
    private boolean isInsideWindow(int mx, int my) {
        return mx >= geometry.getX() && mx <= geometry.getX() + geometry.getViewWidth()
                && my >= geometry.getY() && my <= geometry.getY() + geometry.getViewHeight();
    }

    private void renderHandle(class_332 ctx, int x, int y, int w, int h, boolean hovered) {
        // The config strings are parsed on every draw. Parsing as a long and narrowing with
        // intValue keeps the bits of an 8-digit ARGB hex value above Integer.MAX_VALUE, which
        // Integer.decode would reject.
        ctx.method_25294(x, y, x + w, y + h, hovered ? Long.decode(settings.getEditMode().getMarkHover()).intValue() : Long.decode(settings.getEditMode().getMarkColor()).intValue());
        ctx.method_49601(x, y, w, h, -12963958);
    }

    @EventSubscriber(event = InputEvent.MouseInputEvent.class)
    public void mouseInput(InputEvent.MouseInputEvent event) {
        // Acts only while the current screen is a class_408; only button 0 is handled, with action
        // 1 starting a drag and action 0 ending it.
        if (!(class_310.method_1551().field_1755 instanceof class_408)) return;
        if (dragHandler.getCurrentMode() == DragMode.NONE) return;
        if (event.getButton() != 0) return;

        if (event.getAction() == 1) {
            boolean cornerTL = isNearTopLeftCorner(lastMouseX, lastMouseY);
            boolean cornerTR = isNearTopRightCorner(lastMouseX, lastMouseY);
            boolean cornerBL = isNearBottomLeftCorner(lastMouseX, lastMouseY);
            boolean cornerBR = isNearBottomRightCorner(lastMouseX, lastMouseY);
            
            boolean onRight = isNearRightEdge(lastMouseX, lastMouseY);
            boolean onLeft = isNearLeftEdge(lastMouseX, lastMouseY);
            boolean onBottom = isNearBottomEdge(lastMouseX, lastMouseY);
            boolean onTop = isNearTopEdge(lastMouseX, lastMouseY);
            
            boolean inside = isInsideWindow(lastMouseX, lastMouseY);
            
            boolean anyEdge = cornerTL || cornerTR || cornerBL || cornerBR || onRight || onLeft || onBottom || onTop;
            
            // A press that misses both the handles and the window leaves the mode and the snapshot
            // untouched.
            if (!anyEdge && !inside) return;

            dragStartMouseX = lastMouseX;
            dragStartMouseY = lastMouseY;
            dragStartViewW = geometry.getViewWidth();
            dragStartViewH = geometry.getViewHeight();
            dragStartPosX = geometry.getX();
            dragStartPosY = geometry.getY();
            
            activeResizing.clear();
            
            // Handles take priority over the inside area. Every resize sets RESIZE_WIDTH,
            // including a vertical one, because the drag handler treats every non-MOVE drag mode
            // the same and reads the sides from activeResizing.
            if (anyEdge) {
                if (onRight || cornerTR || cornerBR) {
                    activeResizing.add(Resizing.RIGHT);
                }
                if (onLeft || cornerTL || cornerBL) {
                    activeResizing.add(Resizing.LEFT);
                }
                if (onBottom || cornerBL || cornerBR) {
                    activeResizing.add(Resizing.BOTTOM);
                }
                if (onTop || cornerTL || cornerTR) {
                    activeResizing.add(Resizing.TOP);
                }
                
                dragHandler.setCurrentMode(DragMode.RESIZE_WIDTH);
            } else {
                dragHandler.setCurrentMode(DragMode.MOVE);
            }

        } else if (event.getAction() == 0) {
            DragMode mode = dragHandler.getCurrentMode();
            // A release with no drag in progress, such as in EDIT, does not save anything.
            if (mode == DragMode.RESIZE_WIDTH || mode == DragMode.RESIZE_HEIGHT || mode == DragMode.MOVE) {
                geometry.persistDimensions();
                dragHandler.setCurrentMode(DragMode.EDIT);
                activeResizing.clear();
            }
        }
    }
}
