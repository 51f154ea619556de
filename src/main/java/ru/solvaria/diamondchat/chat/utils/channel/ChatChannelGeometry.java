/*
 * Holds a channel's on-screen position and size, seeded from its settings, and rewraps the
 * channel's cached chat lines to a new width. Width and height are stored at twice the view size;
 * the view getters halve them, and the drag handler writes doubled values. The line map and lock
 * are passed in from outside and used under the write lock. persistDimensions copies the four
 * stored values into the channel's config entry and saves it.
 */
package ru.solvaria.diamondchat.chat.utils.channel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.class_2561;
import net.minecraft.class_327;

import ru.solvaria.chatmanager.channel.ChatChannel;
import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.utils.MessageColorRemapper;
import ru.solvaria.diamondchat.chat.utils.ChatChannelView;

@Getter
public class ChatChannelGeometry {
    private final ChatChannel channel;
    private final ChannelsConfig.ChannelSettings settings;
    private final ReadWriteLock lock;
    private final Map<String, ChatChannelView.ChatLine> chatMessages;
    private final MessageColorRemapper colorRemapper = MessageColorRemapper.getInstance();

    /**
     * Minimum view size, in halved view units, that the drag handler enforces while resizing.
     */
    public static final int MIN_VIEW_W = 80;
    public static final int MIN_VIEW_H = 40;

    @Setter
    private int x;
    @Setter
    private int y;
    @Setter
    private int width;
    @Setter
    private int height;

    public ChatChannelGeometry(ChatChannel channel,
                               ChannelsConfig.ChannelSettings settings,
                               ReadWriteLock lock,
                               Map<String, ChatChannelView.ChatLine> chatMessages) {
        this.channel = channel;
        this.settings = settings;
        this.lock = lock;
        this.chatMessages = chatMessages;

        this.x = settings.getX();
        this.y = settings.getY();
        this.width = settings.getWidth();
        this.height = settings.getHeight();
    }

    /**
     * Integer halving, so an odd stored width of 161 gives a view width of 80.
     */
    public int getViewWidth() {
        return width / 2;
    }

    public int getViewHeight() {
        return height / 2;
    }

    public void rebuildLines(class_327 renderer, int newViewWidth) {
        // The write lock is held for the whole rebuild, so code taking the shared lock never sees
        // a half-filled map.
        lock.writeLock().lock();
        try {
            // Lines are added in the iteration order of chatMessages.values() and copied back in
            // that order.
            Map<String, ChatChannelView.ChatLine> rebuilt = new LinkedHashMap<>();
            for (ChatChannelView.ChatLine cl : chatMessages.values()) {
                // A linear search over the channel's messages for each line; a line whose message
                // is no longer found is kept with its old wrapping.
                Message msg = channel.getMessages().stream()
                        .filter(m -> m.getId().equals(cl.message().getId()))
                        .findFirst()
                        .orElse(null);
                if (msg == null) {
                    rebuilt.put(cl.message().getId(), cl);
                    continue;
                }
                // Uses the same remap choice as the settings flag, so rewrapped lines keep their
                // color treatment.
                class_2561 text = settings.isUseColorRemapper()
                        ? colorRemapper.remap(msg.getContent())
                        : msg.getContent();
                // The renderer splits the text to the new view width; the original message and
                // timestamp are carried over unchanged.
                rebuilt.put(cl.message().getId(), new ChatChannelView.ChatLine(
                        new ArrayList<>(renderer.method_1728(text, newViewWidth)),
                        cl.message(),
                        cl.timestamp()
                ));
            }
            // Clearing and refilling keeps the same map instance, so every holder of this
            // reference sees the rebuilt lines.
            chatMessages.clear();
            chatMessages.putAll(rebuilt);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Writes the stored values (twice the view size) into the entry for this channel's id, then
     * saves the whole channels config.
     */
    public void persistDimensions() {
        ChannelsConfig config = ChatConfigManager.getInstance().getChannelsConfig();

        config.getChannels().get(channel.getId()).setWidth(width);
        config.getChannels().get(channel.getId()).setHeight(height);
        config.getChannels().get(channel.getId()).setX(x);
        config.getChannels().get(channel.getId()).setY(y);
        ChatConfigManager.getInstance().save(config);
    }
}
