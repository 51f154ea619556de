/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. The channels default: no channels, for a mod to fill.
 */
package ru.solvaria.chatmanager.config.defaults;

import ru.solvaria.chatmanager.config.ChannelsConfig;

public class ChannelsDefault implements ConfigDefault<ChannelsConfig> {
    @Override
    public ChannelsConfig createDefault() {
        return new ChannelsConfig();
    }
}
