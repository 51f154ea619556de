/*
 * Holds a channel's scroll offset in wrapped rows, where 0 is the newest row, and draws a
 * proportional scroll bar while chat is open and the rows overflow the view. Mouse scroll events
 * over the channel area change the offset under the shared lock's write lock, clamped to the row
 * count. Key events track left shift, which multiplies scroll steps by 5, and left control, which
 * switches the drag handler into and out of EDIT mode. Leaving EDIT mode persists the geometry.
 */
package ru.solvaria.diamondchat.chat.utils.channel;

import com.ferra13671.megaevents.eventbus.EventSubscriber;

import java.util.Collection;
import java.util.concurrent.locks.ReadWriteLock;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_408;

import org.lwjgl.glfw.GLFW;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.events.InputEvent;
import ru.solvaria.diamondchat.chat.utils.ChatChannelView;
import ru.solvaria.diamondchat.utils.enums.DragMode;

public class ChatChannelScrollHandler {


    private final ChannelsConfig.ChannelSettings settings;
    private final Collection<ChatChannelView.ChatLine> chatLines;
    private final ReadWriteLock lock;

    private final ChatChannelDragHandler dragHandler;
    private final ChatChannelGeometry geometry;
    private final ChatChannelEditOverlay editOverlay;

    /**
     * Offset counted in wrapped rows; the message handler skips this many rows before drawing.
     */
    @Getter @Setter private double scrollOffset = 0;

    private final int scrollHex;

    /**
     * Kept current from key events for left shift, whatever screen is open.
     */
    private boolean isPressedShift = false;

    public ChatChannelScrollHandler(ChannelsConfig.ChannelSettings settings, Collection<ChatChannelView.ChatLine> chatLines, ChatChannelDragHandler dragHandler, ReadWriteLock lock, ChatChannelGeometry geometry, ChatChannelEditOverlay editOverlay) {
        this.settings = settings;
        this.chatLines = chatLines;
        this.lock = lock;
        this.dragHandler = dragHandler;
        this.geometry = geometry;
        this.editOverlay = editOverlay;
        this.scrollHex = Long.decode(settings.getScrollColor()).intValue();

        ChatManagerCore.EVENT_BUS.register(this);
    }

    public void render(class_332 context, class_327 renderer, boolean isChatOpen) {
        if (!settings.isVisibleScroll() || !isChatOpen) return;

        int viewWidth = geometry.getViewWidth();
        int viewHeight = geometry.getViewHeight();
        int x = geometry.getX();
        int y = geometry.getY();

        // Example: viewHeight 200 with field_2000 9 gives a step of 12, so 16 rows fit. With 48
        // total rows, trackH is 180, the bar is max(10, 180*16/48) = 60, and maxScroll is 120. An
        // offset of 16 gives 1 - 16/32 = 0.5, so the bar's top is y + 10 + 60.
        int linesInView = viewHeight / (renderer.field_2000 + 3);
        int totalLines = chatLines.stream().mapToInt(l -> l.texts().size()).sum();

        // No bar is drawn when everything fits, which also keeps the divisor below positive.
        if (totalLines <= linesInView) return;

        int paddingTop = 10;
        int paddingBot = 10;

        int trackH = viewHeight - paddingTop - paddingBot;
        // The 10-pixel floor keeps the bar grabbable on very long histories.
        int scrollBarH = Math.max(10, (int) ((float) trackH * linesInView / totalLines));
        int maxScroll = trackH - scrollBarH;
        // Offset 0 means the newest lines, so the bar sits at the bottom of the track
        int scrollBarY = y + paddingTop + (int) (maxScroll * (1.0 - scrollOffset / Math.max(1, totalLines - linesInView)));

        context.method_25294(x + viewWidth - 2, scrollBarY, x + viewWidth - 4, scrollBarY + scrollBarH, scrollHex);
    }

    @EventSubscriber(event = InputEvent.MouseScrollEvent.class)
    public void scrolled(InputEvent.MouseScrollEvent event) {
        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        double vertical = event.getVertical();

        int x = geometry.getX();
        int y = geometry.getY();
        int vw = geometry.getViewWidth();
        int vh = geometry.getViewHeight();

        // Scrolls outside this channel's box are ignored, so channels scroll independently.
        if (mouseX < x || mouseX > x + vw || mouseY < y || mouseY > y + vh) return;

        class_327 renderer = class_310.method_1551().field_1772;
        // Example: a wheel step of 1 with left shift held moves 5 rows.
        if (isPressedShift) vertical *= 5;

        int linesInView = vh / (renderer.field_2000 + 3);
        lock.writeLock().lock();
        try {
            // The row count and the new offset are computed under the write lock, so render never
            // sees an offset beyond the current content.
            int totalLines = chatLines.stream().mapToInt(l -> l.texts().size()).sum();
            int maxScroll = Math.max(0, totalLines - linesInView);
            // The int cast truncates toward zero, so positive steps below 1 from offset 0 leave it
            // unchanged. The clamp keeps the offset between 0 and totalLines minus linesInView.
            scrollOffset = Math.clamp((int) (scrollOffset + vertical), 0, maxScroll);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @EventSubscriber(event = InputEvent.KeyInputEvent.class)
    public void keyPress(InputEvent.KeyInputEvent event) {
        boolean active = event.getAction() == InputEvent.KeyInputEvent.Action.PRESS ||
                event.getAction() == InputEvent.KeyInputEvent.Action.HOLDING;

        if (event.getKeyCode() == GLFW.GLFW_KEY_LEFT_SHIFT) {
            isPressedShift = active;
        } else if (event.getKeyCode() == GLFW.GLFW_KEY_LEFT_CONTROL && class_310.method_1551().field_1755 instanceof class_408) {
            if (active) {
                // Press or hold enters EDIT only from NONE, so an ongoing drag mode is not
                // replaced.
                if (dragHandler.getCurrentMode() == DragMode.NONE) {
                    dragHandler.setCurrentMode(DragMode.EDIT);
                }
            } else {
                if (dragHandler.getCurrentMode() != DragMode.NONE) {
                    // On release, the dimensions are saved before the mode returns to NONE, and
                    // pending resize state is cleared so that the next edit starts fresh.
                    geometry.persistDimensions();
                    dragHandler.setCurrentMode(DragMode.NONE);
                    editOverlay.getActiveResizing().clear();
                }
            }
        }
    }

    /**
     * Takes the write lock so the reset cannot interleave with a render or a scroll update.
     */
    public void resetScroll() {
        lock.writeLock().lock();
        try {
            scrollOffset = 0;
        } finally {
            lock.writeLock().unlock();
        }
    }

}
