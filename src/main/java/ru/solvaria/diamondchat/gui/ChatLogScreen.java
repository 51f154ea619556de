/*
 * Shows a chat history browser: a row of channel buttons along the top, a search box at the right
 * and a history widget filling the rest. The screen keeps the selected channel id, where null
 * means all channels, and the last submitted search query. Every channel click and every Enter in
 * the search box passes both values to the widget's asynchronous cache update. Each channel button
 * gets a check that compares its id with the current one, so the highlight follows
 * currentChannelId.
 */
package ru.solvaria.diamondchat.gui;

import java.util.Map;
import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.diamondchat.gui.widgets.ChannelButton;
import ru.solvaria.diamondchat.gui.widgets.ChatHistoryWidget;
import ru.solvaria.diamondchat.gui.widgets.SearchEditBox;

public class ChatLogScreen extends class_437 {
    private ChatHistoryWidget historyWidget;
    /**
     * Null stands for the "Все" button and is passed to the widget unchanged.
     */
    private String currentChannelId = null;
    /**
     * Changes only on Enter, so text typed but not submitted has no effect on channel switches.
     */
    private String currentSearchQuery = "";

    public ChatLogScreen() {
        super(class_2561.method_43470("Chat Log"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // История чата
        int historyY = 50;
        // History fills the screen below the 50 px button row, with 10 px margins on the left,
        // right and bottom.
        int historyHeight = this.field_22790 - historyY - 10;
        int historyWidth = this.field_22789 - 20;
        this.historyWidget = new ChatHistoryWidget(10, historyY, historyWidth, historyHeight);
        // The widget must exist before updateChannel(null) runs, since updateChannel skips loading
        // while it is null. Each init also resets the filter to all channels.
        this.method_37063(this.historyWidget);

        // Загружаем все сообщения сразу при открытии
        updateChannel(null);

        // Кнопки каналов
        int xPadding = 10;
        // "Все" sits at x=10 and is 90 wide; channel buttons follow in 130 px steps (120 wide plus
        // a 10 px gap), with no wrapping.
        this.method_37063(new ChannelButton(xPadding, 20, 90, 20,
                class_2561.method_43470("Все"),
                () -> updateChannel(null),
                () -> this.currentChannelId == null));
        xPadding += 100;

        ChannelsConfig channelsConfig = ChatConfigManager.getInstance().getChannelsConfig();
        for (Map.Entry<String, ChannelsConfig.ChannelSettings> entry : channelsConfig.getChannels().entrySet()) {
            // Held in a local so each button's two lambdas capture their own id.
            String channelId = entry.getKey();
            ChannelsConfig.ChannelSettings settings = entry.getValue();

            this.method_37063(new ChannelButton(xPadding, 20, 120, 20,
                    class_2561.method_43470(settings.getName()),
                    () -> updateChannel(channelId),
                    () -> Objects.equals(currentChannelId, channelId)));
            xPadding += 130;
        }

        // Поиск
        int inputWidth = 100;
        // The box is right-aligned: its left edge is width - 100 - 25, leaving a 25 px margin on
        // the right.
        int margin = 25;

        // Виджет
        SearchEditBox searchBox = new SearchEditBox(
                this.field_22793,
                this.field_22789 - inputWidth - margin,
                20,
                inputWidth,
                20,
                class_2561.method_43470("Поиск")
        );
        // Логика поиска только по Enter
        searchBox.setOnEnter(() -> {
            // The query is read from the box at Enter time and sent with whichever channel is
            // selected at that moment.
            this.currentSearchQuery = searchBox.method_1882(); // Читаем то, что написал юзер

            // Запускаем поиск (асинхронно)
            this.historyWidget.updateCacheAsync(this.currentSearchQuery, this.currentChannelId);
        });

        this.method_37063(searchBox);
    }

    /**
     * Stores the id first, so the buttons' selection checks switch at once, then reloads with the
     * last submitted query. Before the widget exists, only the id is stored.
     */
    private void updateChannel(String channelId) {
        this.currentChannelId = channelId;
        if (this.historyWidget != null) {
            this.historyWidget.updateCacheAsync(this.currentSearchQuery, channelId);
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        // Semi-transparent overlay (alpha 0x80) drawn over the default background.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x8018181F);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
