/*
 * Draws one chat channel's wrapped text lines from the bottom of its geometry box upward and finds
 * the text style under the mouse for hover tooltips and clicks. It reads the shared chatLines
 * collection under the shared lock's read lock and skips as many wrapped lines as the scroll
 * handler's offset. It tints each line from its message type, its metadata and the mention blink,
 * and fades lines by age while chat is closed. It registers itself on the event bus at
 * construction: a matching mention event starts the blink and plays a sound, and any GUI open
 * event resets the scroll. The scroll bar and drag handles are drawn by their own handlers after
 * the lines.
 */
package ru.solvaria.diamondchat.chat.utils.channel;

import com.ferra13671.megaevents.eventbus.EventSubscriber;

import java.time.Duration;
import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;

import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.channel.ChatChannel;
import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.events.PlayerMentionedEvent;
import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.messages.MessageType;
import ru.solvaria.chatmanager.utils.MessageColorRemapper;
import ru.solvaria.chatmanager.utils.PlaySounds;
import ru.solvaria.diamondchat.chat.utils.ChatChannelView;
import ru.solvaria.diamondchat.events.gui.GuiOpenEvent;

public class ChatChannelMessageHandler {

    private final MessageColorRemapper colorRemapper = MessageColorRemapper.getInstance();
    private final PlaySounds sounds = PlaySounds.getInstance();

    private final ChatChannel channel;
    private final ChannelsConfig.ChannelSettings settings;
    private final Collection<ChatChannelView.ChatLine> chatLines;
    private final ChatChannelDragHandler dragHandler;
    private final ChatChannelGeometry geometry;
    private final ReadWriteLock lock;
    private final ChatChannelScrollHandler scrollHandler;

    private final int bgHex;
    private final int blinkHex;

    /**
     * Epoch millis of the last mention in this channel; starting at 0 makes timeSince huge, so
     * nothing blinks until a mention arrives.
     */
    private long lastMentionTime = 0;

    public ChatChannelMessageHandler(ChatChannel channel, ChannelsConfig config, Collection<ChatChannelView.ChatLine> chatLines, ChatChannelDragHandler dragHandler, ChatChannelGeometry geometry, ReadWriteLock lock, ChatChannelScrollHandler scrollHandler) {
        this.channel = channel;
        // Settings are looked up by channel id, and the colour decoding below dereferences the
        // result, so the config must contain this channel.
        this.settings = config.getChannels().get(channel.getId());
        this.chatLines = chatLines;
        this.dragHandler = dragHandler;
        this.geometry = geometry;
        this.lock = lock;
        this.scrollHandler = scrollHandler;

        // Colour strings go through Long.decode so values like 0xAARRGGBB above Integer.MAX_VALUE
        // parse; intValue keeps the low 32 bits, so alpha stays in the top byte.
        this.bgHex = Long.decode(settings.getBackgroundColor()).intValue();
        this.blinkHex = Long.decode(settings.getBlinkColor()).intValue();

        ChatManagerCore.EVENT_BUS.register(this);
    }

    public void render(class_332 context, int mouseX, int mouseY, class_327 renderer, boolean isChatOpen) {
        if (!settings.isVisible()) return;
        int x = geometry.getX();
        int y = geometry.getY();
        int viewWidth = geometry.getViewWidth();
        int viewHeight = geometry.getViewHeight();

        int currentY = y + viewHeight;

        long now = System.currentTimeMillis();
        long timeSince = now - lastMentionTime;
        int baseBg;

        // Alternate between blink and normal background for a while after a mention
        if (timeSince < settings.getBlinkDuration()) {
            double flashIntensity = (double) timeSince / settings.getBlinkDuration();
            baseBg = Math.sin(flashIntensity * Math.PI * settings.getBlinkSpeed()) > 0 ? blinkHex : bgHex;
        } else {
            baseBg = bgHex;
        }

        int fadeStartMs = settings.getFadingStartTime();
        int fadeDurationMs = settings.getFadingDuration();
        int maxVisible = channel.getMaxVisibleMessage();
        int renderedLinesCount = 0;
        int skippedLines = 0;

        class_2583 hoveredStyle = null;

        lock.readLock().lock();
        try {
            for (ChatChannelView.ChatLine chatLine : chatLines) {
                List<class_5481> lines = chatLine.texts();

                // Player, client and custom messages get a white stripe; every other type gets the
                // purple accent. The metadata below can override both.
                int stripeColor = switch (chatLine.message().getType()) {
                    case PLAYER, CLIENT, CUSTOM -> 0xFFFFFFFF;
                    default -> 0xFF7C6EF5;
                };
                int backgroundColor = baseBg;

                Map<String, Object> metadata = chatLine.message().getMetadata();

                // Metadata colours must be Strings that Long.decode accepts (for example
                // "0x80FF0000" or "#FF0000"); any other type fails the cast.
                String lineColorStr = (String) metadata.get("lineColor");
                String borderColorStr = (String) metadata.get("borderColor");
                if (lineColorStr != null) backgroundColor = Long.decode(lineColorStr).intValue();
                if (borderColorStr != null) stripeColor = Long.decode(borderColorStr).intValue();

                float alpha = 1.0f;

                // Fading applies only while chat is closed. Example with fadeStart 10000 and
                // fadeDuration 2000: age 11000 gives 1 - 1000/2000 = 0.5, and age 12500 gives 0.
                // With a duration of 0 the first branch catches every older line, so there is no
                // division by zero.
                if (!isChatOpen) {
                    long age = Duration.between(chatLine.timestamp(), Instant.now()).toMillis();
                    if (age > fadeStartMs + fadeDurationMs) {
                        alpha = 0f;
                    } else if (age > fadeStartMs) {
                        alpha = 1f - (float) (age - fadeStartMs) / fadeDurationMs;
                    }
                }

                // Once a line is this faint, the whole walk stops, and no later chat lines are
                // drawn either.
                if (!isChatOpen && alpha <= 0.118f) break;

                // A message's wrapped lines are walked last to first because rows are stacked
                // upward from the bottom edge.
                for (int j = lines.size() - 1; j >= 0; j--) {
                    class_5481 text = lines.get(j);
                    // skippedLines counts across messages, so the scroll offset is measured in
                    // wrapped rows, not in messages.
                    if (skippedLines < (int) scrollHandler.getScrollOffset()) {
                        skippedLines++;
                        continue;
                    }

                    // The row step is the renderer's field_2000 plus 3 pixels of spacing,
                    // subtracted before drawing. The first row therefore sits at y + viewHeight -
                    // (field_2000 + 3).
                    currentY -= renderer.field_2000 + 3;
                    renderedLinesCount++;

                    // The maxVisible cap holds only while chat is closed; when it is open, rows
                    // stop only at the top edge. This break leaves only the inner loop.
                    if (currentY < y || (renderedLinesCount > maxVisible && !isChatOpen)) break;

                    // MENTIONED messages always use the blink colour and a gold stripe, overriding
                    // both metadata colours.
                    int currentBg = chatLine.message().getType() == MessageType.MENTIONED ? blinkHex : backgroundColor;
                    int currentStripe = chatLine.message().getType() == MessageType.MENTIONED ? 0xFFC4A020 : stripeColor;
                    int fadedBg = colorRemapper.applyAlpha(currentBg, alpha);
                    int fadedStripe = colorRemapper.applyAlpha(currentStripe, alpha);
                    int fadedText = colorRemapper.applyAlpha(0xFFFFFFFF, alpha);

                    // The background spans x-5 to x+viewWidth, and the stripe fills the 2-pixel
                    // strip from x-7 to x-5, left of it.
                    context.method_25294(x - 5, currentY - 3, x + viewWidth, currentY + renderer.field_2000, fadedBg);
                    context.method_25294(x - 5, currentY - 3, x - 7, currentY + renderer.field_2000, fadedStripe);

                    context.method_51430(renderer, text, x, currentY, fadedText, false);

                    // When rows overlap the mouse, the last matching row wins. The hit test is
                    // made only while chat is open.
                    if (isChatOpen && mouseX >= x && mouseX <= x + viewWidth && mouseY >= currentY && mouseY <= currentY + renderer.field_2000) {
                        hoveredStyle = renderer.method_27527().method_30876(text, mouseX - x);
                    }
                }

                // Repeats the stop test so that a break in the inner loop also ends the outer
                // loop.
                if (currentY < y || (renderedLinesCount > maxVisible && !isChatOpen)) break;
            }

            // The scroll handler reads chatLines without locking, so it must be called here,
            // inside the read lock.
            scrollHandler.render(context, renderer, isChatOpen);
        } finally {
            lock.readLock().unlock();
        }

        dragHandler.render(context, renderer, mouseX, mouseY, isChatOpen);

        // The tooltip is drawn after the drag handler and outside the lock, so it lands over
        // everything else this method draws. It needs a non-null method_10969 on the style.
        if (hoveredStyle != null && hoveredStyle.method_10969() != null) {
            context.method_51441(renderer, hoveredStyle, mouseX, mouseY);
        }
    }

    /**
     * Uses the same layout walk as render, with the cap applied only while the chat screen is
     * closed, to find the text style under a point; null when outside the area or over no line.
     */
    public class_2583 getStyleAt(double mouseX, double mouseY, class_327 renderer) {
        int x = geometry.getX();
        int y = geometry.getY();
        int viewWidth = geometry.getViewWidth();
        int viewHeight = geometry.getViewHeight();
        int currentY = y + viewHeight;

        // Points outside the view box return null before the lock is taken.
        if (mouseX < x || mouseX > x + viewWidth || mouseY < y || mouseY > y + viewHeight) return null;

        int maxVisible = channel.getMaxVisibleMessage();
        int renderedLinesCount = 0;
        int skippedLines = 0;
        boolean isChatOpen = class_310.method_1551().field_1755 instanceof class_408;

        lock.readLock().lock();
        try {
            // Unlike render, this walk has no alpha cut-off, so lines that are faded out while
            // chat is closed are still hit-tested up to the cap.
            for (ChatChannelView.ChatLine chatLine : chatLines) {
                List<class_5481> lines = chatLine.texts();
                for (int j = lines.size() - 1; j >= 0; j--) {
                    class_5481 text = lines.get(j);
                    if (skippedLines < (int) scrollHandler.getScrollOffset()) {
                        skippedLines++;
                        continue;
                    }

                    currentY -= renderer.field_2000 + 3;
                    renderedLinesCount++;

                    if (currentY < y || (renderedLinesCount > maxVisible && !isChatOpen)) break;

                    if (mouseY >= currentY && mouseY <= currentY + renderer.field_2000) {
                        // Returns the first row whose vertical span contains the point. The
                        // horizontal offset is measured from the text's left edge x.
                        return renderer.method_27527().method_30876(text, (int) (mouseX - x));
                    }
                }
                if (currentY < y || (renderedLinesCount > maxVisible && !isChatOpen)) break;
            }
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    public void mouseClicked(double mouseX, double mouseY, int button) {
        // Only GLFW_MOUSE_BUTTON_1 is handled, and only while the client's field_1755 screen is
        // set, because the style is handed to that screen.
        if (button != GLFW.GLFW_MOUSE_BUTTON_1) return;

        class_310 client = class_310.method_1551();
        if (client.field_1755 == null) return;

        class_2583 style = getStyleAt(mouseX, mouseY, client.field_1772);
        if (style != null && style.method_10970() != null) {
            client.field_1755.method_25430(style);
        }
    }

    @EventSubscriber(event = PlayerMentionedEvent.class)
    public void mentioned(PlayerMentionedEvent event) {
        Message message = event.getMessage();
        String messageId = message.getId();

        // Mentions from other channels are ignored by matching the message id against this
        // channel's messages with a linear scan.
        boolean inChannel = channel.getMessages().stream().anyMatch(m -> m.getId().equals(messageId));

        if (inChannel) {
            lastMentionTime = System.currentTimeMillis();
            sounds.playerSound("mention.wav");
        }
    }

    @EventSubscriber(event = GuiOpenEvent.class)
    public void guiOpen() {
        scrollHandler.resetScroll();
    }
}
