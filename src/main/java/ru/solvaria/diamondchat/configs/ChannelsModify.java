package ru.solvaria.diamondchat.configs;

import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.config.defaults.ChannelsDefault;

/**
 * Supplies the built-in channel set: the single channel "Default" (map key and id), with no
 * pattern, which takes every message that no other channel takes.
 */
public class ChannelsModify extends ChannelsDefault {
    /**
     * The id and the map key are the same string, so the channel is found by "Default" either way;
     * the tests look it up by that key.
     */
    @Override
    public ChannelsConfig createDefault() {
        ChannelsConfig config = new ChannelsConfig();

        ChannelsConfig.ChannelSettings defaultChannel = new ChannelsConfig.ChannelSettings();
        defaultChannel.setId("Default");
        defaultChannel.setName("Default");
        config.getChannels().put("Default", defaultChannel);

        return config;
    }
}
