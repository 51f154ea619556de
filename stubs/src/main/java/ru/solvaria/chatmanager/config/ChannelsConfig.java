/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. The channels config: the channel windows in file order, and the
 * history screen's settings. Colours are strings for Long.decode, such as "0xAARRGGBB"; sizes are
 * stored at twice the window's size.
 */
package ru.solvaria.chatmanager.config;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ChannelsConfig {
    private Map<String, ChannelSettings> channels = new LinkedHashMap<>();
    private HistoryChat historyChat = new HistoryChat();

    @Getter
    @Setter
    public static class ChannelSettings {
        private String id;
        private String name;
        /**
         * The regex that routes a message here; null for a channel that only takes what others
         * leave.
         */
        private String pattern;
        private boolean visible = true;
        private int x = 12;
        private int y = 60;
        private int width = 400;
        private int height = 240;
        private int maxVisibleMessage = 10;
        private boolean autoScroll = true;
        private boolean visibleScroll = true;
        private boolean useColorRemapper = false;
        private int fadingStartTime = 10000;
        private int fadingDuration = 2000;
        private int blinkDuration = 2000;
        private int blinkSpeed = 4;
        private String backgroundColor = "0x80000000";
        private String blinkColor = "0x80C4A020";
        private String scrollColor = "0xFF7C6EF5";
        private String messageStackColor = "0xFFA78BFA";
        private EditMode editMode = new EditMode();
    }

    @Getter
    @Setter
    public static class EditMode {
        private int markSize = 4;
        private String markColor = "0xFF3A2E6E";
        private String markHover = "0xFFA78BFA";
    }

    @Getter
    @Setter
    public static class HistoryChat {
        private boolean useColorRemapper = false;
        private String backgroundColor = "0x80000000";
        private String blinkColor = "0x80C4A020";
        private String scrollColor = "0xFF7C6EF5";
    }
}
