/*
 * Client entry point for the mod. It registers default modifiers for the channels and AI text
 * style configs first, because ChatRenderManager and the Handler built by Chat read the channels
 * config in their constructors. It then calls each singleton so that its constructor runs and
 * wires it up.
 */
package ru.solvaria.diamondchat;

import com.ferra13671.megaevents.eventbus.IEventBus;
import com.ferra13671.megaevents.eventbus.impl.EventBus;

import net.fabricmc.api.ClientModInitializer;

import ru.solvaria.chatmanager.config.AiStyleTextConfig;
import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.diamondchat.chat.Chat;
import ru.solvaria.diamondchat.chat.utils.ChatRenderManager;
import ru.solvaria.diamondchat.configs.AiStyleTextModify;
import ru.solvaria.diamondchat.configs.ChannelsModify;
import ru.solvaria.diamondchat.utils.KeyBind;
import ru.solvaria.diamondchat.utils.MacroManager;
import ru.solvaria.diamondchat.utils.notify.NotificationManager;

public final class DiamondChat implements ClientModInitializer {
    /**
     * Event bus for this mod's own components, such as the per-channel view helpers. It is
     * separate from ChatManagerCore.EVENT_BUS.
     */
    public static IEventBus EVENT_BUS = new EventBus();

    @Override
    public void onInitializeClient() {
        ChatConfigManager configManager = ChatConfigManager.getInstance();
        configManager.registerDefault(ChannelsConfig.class, new ChannelsModify());
        configManager.registerDefault(AiStyleTextConfig.class, new AiStyleTextModify());

        ChatRenderManager.getInstance();
        KeyBind.getInstance().register();
        new Chat();
        NotificationManager.getInstance();
        MacroManager.getInstance();
    }
}
