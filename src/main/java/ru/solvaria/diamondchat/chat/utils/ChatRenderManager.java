/*
 * Eager singleton that creates one ChatChannel and one ChatChannelView for each entry of the
 * channels config. Building the instance therefore builds every view, and each view subscribes to
 * the event buses. render draws all views, in the order the config map iterates, unless the chat
 * is hidden, and reports whether it drew.
 */
package ru.solvaria.diamondchat.chat.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import net.minecraft.class_1659;
import net.minecraft.class_310;
import net.minecraft.class_332;

import ru.solvaria.chatmanager.channel.ChatChannel;
import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.utils.Logger;

public class ChatRenderManager {
    @Getter
    private static final ChatRenderManager instance = new ChatRenderManager();

    private final List<ChatChannelView> views = new ArrayList<>();

    private ChatRenderManager() {
        Logger log = new Logger(ChatRenderManager.class);

        ChannelsConfig config = ChatConfigManager.getInstance().getChannelsConfig();

        for (Map.Entry<String, ChannelsConfig.ChannelSettings> entry : config.getChannels().entrySet()) {
            String channelId = entry.getKey();
            ChannelsConfig.ChannelSettings settings = entry.getValue();

            // ChatChannelView looks up its settings by channel.getId(), so that id must be a key
            // of this same map; otherwise the view constructor throws.
            ChatChannel chatChannel = new ChatChannel(channelId, settings.getName());
            log.info("Регистрация канала " + channelId + ": " + settings.getName());
            views.add(new ChatChannelView(chatChannel));
        }
    }

    public boolean render(class_332 context, int mouseX, int mouseY, boolean focused) {
        if (!isChatHidden()) {
            views.forEach((view) -> view.render(context, mouseX, mouseY, focused));
            return true;
        }
        return false;
    }

    private boolean isChatHidden() {
        // Hidden means the option read through field_1690 equals class_1659.field_7536.
        return class_310.method_1551().field_1690.method_42539().method_41753() == class_1659.field_7536;
    }
}
