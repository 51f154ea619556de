/*
 * Holds and draws the display state of one chat channel. chatMessages maps each message id to its
 * wrapped lines. It shares this map and one read-write lock with the geometry, scroll, drag and
 * drawing helpers built in the constructor. Core events rebuild or patch the map when a message is
 * added or stacked, keep the scroll offset in step and save visibility changes. Mouse events
 * forward left clicks and turn right clicks into copying a message's text.
 */
package ru.solvaria.diamondchat.chat.utils;

import com.ferra13671.megaevents.eventbus.EventSubscriber;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_5481;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.channel.ChatChannel;
import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.events.InputEvent;
import ru.solvaria.chatmanager.events.channel.ChannelVisibilityChangedEvent;
import ru.solvaria.chatmanager.events.channel.MessageAddedToChannelEvent;
import ru.solvaria.chatmanager.events.channel.MessageStackEvent;
import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.utils.MessageColorRemapper;
import ru.solvaria.diamondchat.DiamondChat;
import ru.solvaria.diamondchat.chat.utils.channel.ChatChannelDragHandler;
import ru.solvaria.diamondchat.chat.utils.channel.ChatChannelEditOverlay;
import ru.solvaria.diamondchat.chat.utils.channel.ChatChannelGeometry;
import ru.solvaria.diamondchat.chat.utils.channel.ChatChannelMessageHandler;
import ru.solvaria.diamondchat.chat.utils.channel.ChatChannelScrollHandler;
import ru.solvaria.diamondchat.utils.notify.Notification;

public class ChatChannelView {
    private final ChatChannel channel;
    private final ChatChannelMessageHandler messageHandler;
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Insertion-ordered, so iteration follows channel.getMessages(). The helpers receive
     * chatMessages.values(), a live view, so they see every rebuild.
     */
    private final Map<String, ChatLine> chatMessages = new LinkedHashMap<>();

    private final ChannelsConfig config;
    private final ChannelsConfig.ChannelSettings settings;

    private final ChatChannelGeometry geometry;
    private final ChatChannelScrollHandler scrollHandler;
    private final MessageColorRemapper colorRemapper = MessageColorRemapper.getInstance();

    public ChatChannelView(ChatChannel channel) {
        this.channel = channel;
        Objects.requireNonNull(channel, "Channel cannot be null");

        this.config = ChatConfigManager.getInstance().getChannelsConfig();

        this.settings = config.getChannels().get(channel.getId());
        // Every channel needs an entry in the channels config under its id; without one,
        // construction fails.
        if (settings == null) {
            throw new RuntimeException("Config settings for channel '" + channel.getId() + "' not found!");
        }

        // Создание геометрии (базовые параметры)
        this.geometry = new ChatChannelGeometry(channel, settings, lock, chatMessages);

        // Handlers
        final ChatChannelDragHandler dragHandler = new ChatChannelDragHandler(settings, geometry);
        final ChatChannelEditOverlay editOverlay = dragHandler.getEditOverlay();

        // The scroll and message handlers receive the same lock and map view as the geometry, so
        // every reader and writer of chatMessages synchronizes on this one lock.
        this.scrollHandler = new ChatChannelScrollHandler(
                settings,
                chatMessages.values(),
                dragHandler,
                lock,
                geometry,
                editOverlay
        );

        this.messageHandler = new ChatChannelMessageHandler(
                channel,
                config,
                chatMessages.values(),
                dragHandler,
                geometry,
                lock,
                scrollHandler
        );


        // Регистрация обработчиков
        DiamondChat.EVENT_BUS.register(messageHandler);
        DiamondChat.EVENT_BUS.register(scrollHandler);
        DiamondChat.EVENT_BUS.register(editOverlay);

        ChatManagerCore.EVENT_BUS.register(this);
    }

    public void render(class_332 context, int mouseX, int mouseY, boolean focused) {
        class_310 client = class_310.method_1551();
        class_327 renderer = client.field_1772;
        messageHandler.render(context, mouseX, mouseY, renderer, focused);
    }

    @EventSubscriber(event = InputEvent.MouseInputEvent.class)
    public void onMouseClick(InputEvent.MouseInputEvent event) {
        // Only action value 1 is handled, and only while the client's field_1755 is a class_408.
        // The coordinates are then divided by guiScale before they are compared with geometry
        // positions.
        if (event.getAction() != 1) return;

        class_310 client = class_310.method_1551();
        if (!(client.field_1755 instanceof class_408)) return;

        double guiScale = client.method_22683().method_4495();
        double mouseX = event.getMouseX() / guiScale;
        double mouseY = event.getMouseY() / guiScale;

        switch (event.getButton()) {
            case 0 -> messageHandler.mouseClicked(mouseX, mouseY, event.getButton());
            case 1 -> {
                int x = geometry.getX();
                int y = geometry.getY();
                int viewWidth = geometry.getViewWidth();
                int viewHeight = geometry.getViewHeight();

                if (mouseX < x - 10 || mouseX > x + viewWidth || mouseY < y || mouseY > y + viewHeight) return;

                class_327 renderer = client.field_1772;
                // Walks up from the bottom edge. The first map entry is taken as the lowest
                // message, and each message's lines are visited last to first after scrollOffset
                // lines are skipped. Example: y=100, viewHeight=90 and line height 9 give a step
                // of 12, so the first visible line sits at 178 with box 175..187, and the next at
                // 166 with box 163..175.
                int currentY = y + viewHeight;
                int skippedLines = 0;

                String clickedMessageId = null;

                // The read lock keeps addedMessage and onStackMessage from rebuilding the map
                // mid-walk. It is held until the copy below finishes.
                lock.readLock().lock();
                try {
                    for (ChatLine chatLine : chatMessages.values()) {
                        List<class_5481> lines = chatLine.texts();

                        for (int j = lines.size() - 1; j >= 0; j--) {
                            if (skippedLines < (int) scrollHandler.getScrollOffset()) {
                                skippedLines++;
                                continue;
                            }

                            currentY -= renderer.field_2000 + 3;

                            // Stops at the top edge; with the chat screen open the lines are drawn
                            // up to it, past the visible-message limit.
                            if (currentY < y) break;

                            int minX = x - 10;
                            int maxX = x + viewWidth;
                            int minY = currentY - 3;
                            int maxY = currentY + renderer.field_2000;

                            if (mouseX >= minX && mouseX <= maxX && mouseY >= minY && mouseY <= maxY) {
                                clickedMessageId = chatLine.message().getId();
                                break;
                            }
                        }

                        // Stops the outer loop for the same reason as the inner one, or once a
                        // hit is found.
                        if (currentY < y || clickedMessageId != null) break;
                    }

                    if (clickedMessageId != null) {
                        String finalClickedMessageId = clickedMessageId;
                        // The text comes from the channel's Message, looked up by id, not from the
                        // wrapped lines. It is therefore the whole content as one string, without
                        // color remapping.
                        channel.getMessages().stream()
                                .filter(m -> m.getId().equals(finalClickedMessageId))
                                .findFirst()
                                .ifPresent(message -> {
                                    String plainText = message.getContent().getString();
                                    client.field_1774.method_1455(plainText);
                                    Notification.showInfo("Сообщение скопировано успешно!");
                                });
                    }
                } finally {
                    lock.readLock().unlock();
                }
            }
        }
    }

    @EventSubscriber(event = MessageAddedToChannelEvent.class)
    public void addedMessage(MessageAddedToChannelEvent event) {
        if (!event.getChannel().equals(channel)) return;

        class_310 client = class_310.method_1551();
        class_327 renderer = client.field_1772;
        Message message = event.getMessage();
        int viewHeight = geometry.getViewHeight();
        int viewWidth = geometry.getViewWidth();

        lock.writeLock().lock();
        try {
            class_2561 newText = settings.isUseColorRemapper() ? colorRemapper.remap(message.getContent()) : message.getContent();
            // Counts the wrapped lines the new message adds, using the same remapping and width as
            // the rebuild below. The count feeds the scroll adjustment.
            int newLinesCount = renderer.method_1728(newText, viewWidth).size();

            // The map is rebuilt from channel.getMessages() on every add rather than appended to,
            // so it mirrors the channel's list, including removals. Each message is also tagged
            // with its channel id in metadata.
            chatMessages.clear();
            for (Message msg : channel.getMessages()) {
                class_2561 text = settings.isUseColorRemapper() ? colorRemapper.remap(msg.getContent()) : msg.getContent();
                msg.getMetadata().put("channelId", event.getChannel().getId());
                chatMessages.put(msg.getId(), new ChatLine(renderer.method_1728(text, viewWidth), msg, msg.getTimestamp()));
            }

            // With auto-scroll off while field_1755 is a class_408, the offset grows by the new
            // line count so the lines in view stay in place. It is clamped to the scrollable
            // range. Example: 90/12 gives 7 lines in view; with 20 lines, maxScroll is 13, and
            // offset 5 plus 2 new lines becomes 7. Otherwise the offset resets to 0.
            if (!settings.isAutoScroll() && client.field_1755 instanceof class_408) {
                int linesInView = viewHeight / (renderer.field_2000 + 3);
                int totalLines = chatMessages.values().stream().mapToInt(l -> l.texts().size()).sum();
                int maxScroll = Math.max(0, totalLines - linesInView);
                scrollHandler.setScrollOffset(Math.clamp(
                        (int) (scrollHandler.getScrollOffset() + newLinesCount),
                        0,
                        maxScroll
                ));
            } else {
                scrollHandler.setScrollOffset(0);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    @EventSubscriber(event = ChannelVisibilityChangedEvent.class)
    public void onVisibilityChanged(ChannelVisibilityChangedEvent event) {
        if (!event.getChannelId().equals(channel.getId())) return;

        // Updates the settings object and saves the whole channels config, so the change persists.
        settings.setVisible(event.isVisible());
        ChatConfigManager.getInstance().save(config);
    }

    @EventSubscriber(event = MessageStackEvent.class)
    public void onStackMessage(MessageStackEvent event) {
        if (!event.getChannel().equals(channel)) return;

        Message message = event.getMessage();
        class_310 client = class_310.method_1551();
        class_327 renderer = client.field_1772;
        int viewWidth = geometry.getViewWidth();

        lock.writeLock().lock();
        try {
            // Appends " (xN)" to the message's mutable content and stores the result back as its
            // content. Long.decode accepts decimal, 0x, # and octal forms, and intValue keeps the
            // low 32 bits: 0xFFAA00 gives 16755200. A malformed color throws before the map is
            // touched.
            class_2561 updatedContent = message.getMutContent().method_10852(
                    class_2561.method_43470(" (x" + message.getStack() + ")")
                            .method_54663(Long.decode(settings.getMessageStackColor()).intValue())
            );

            message.setContent(updatedContent);

            // перекрашиваем
            class_2561 text = settings.isUseColorRemapper() ? colorRemapper.remap(updatedContent) : updatedContent;

            // put on an existing key keeps its place in the LinkedHashMap, so order is unchanged.
            // The scroll offset is not adjusted, even if the suffix wraps onto a new line.
            chatMessages.put(message.getId(), new ChatLine(
                    new ArrayList<>(renderer.method_1728(text, viewWidth)),
                    message,
                    message.getTimestamp()
            ));
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * One message's lines wrapped to the view width, together with the message and its timestamp.
     */
    public record ChatLine(List<class_5481> texts, Message message, Instant timestamp) {}
}
