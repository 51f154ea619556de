/*
 * Routes incoming chat messages through three hooks of the channel base class. Construction
 * compiles the configured filters into a private list and registers one ChannelHandler for each
 * channel that has a pattern. The pre-process hook runs any registered ActionHandler, and the
 * filter hook applies at most one filter's colors. The post-process hook places the message in the
 * first channel whose pattern matches, falling back to Default.
 */
package ru.solvaria.diamondchat.chat.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.channel.ChatChannel;
import ru.solvaria.chatmanager.channel.MessageHandlingChannel;
import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.config.MessagesFilterConfig;
import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.messages.MessageHandler;
import ru.solvaria.chatmanager.utils.Logger;

public class Handler extends MessageHandlingChannel {
    private final Logger log = new Logger(Handler.class);
    private final List<FilterHandler> filterHandlers = new ArrayList<>();
    /**
     * Kept so that onPostProcess reads each channel's visibility when it routes a message.
     */
    private final ChannelsConfig channelsConfig;

    public Handler() {
        this.channelsConfig = ChatConfigManager.getInstance().getChannelsConfig();

        log.info("Инициализация обработчика чата...");

        // filter messages
        MessagesFilterConfig messagesFilterConfig = ChatConfigManager.getInstance().getMessagesFilterConfig();
        // A missing filters config or list leaves filterHandlers empty, so onFilterMessage does
        // nothing. Pattern.compile throws on an invalid regex, which aborts this constructor.
        if (messagesFilterConfig != null && messagesFilterConfig.getFilters() != null) {
            for (MessagesFilterConfig.MessageFilter msg : messagesFilterConfig.getFilters()) {
                filterHandlers.add(
                        new FilterHandler(
                                Pattern.compile(msg.getPattern()),
                                msg.getLineColor(),
                                msg.getBorderColor()
                        )
                );
            }
            log.info("Загружено фильтров сообщений: " + messagesFilterConfig.getFilters().size());
        }

        // handle messages, 1 channel = 1 handler
        for (Map.Entry<String, ChannelsConfig.ChannelSettings> entry : channelsConfig.getChannels().entrySet()) {
            ChannelsConfig.ChannelSettings settings = entry.getValue();

            // A Default channel without a pattern is expected, because onPostProcess falls back to
            // it. Any other channel without a pattern gets no handler, so routing never sends
            // messages to it.
            if (settings.getPattern() != null) {
                registerHandler(
                        new ChannelHandler(
                                Pattern.compile(settings.getPattern()),
                                settings.getId(),
                                null
                        )
                );
            } else if (!settings.getId().equals("Default")) {
                log.warn("В канале " + settings.getId() + " отсутствует паттерн сообщений. Инициализация обработчика отменена");
            }
        }

        // Counts configured channels, including those skipped above, not the handlers registered.
        log.info("Зарегистрировано каналов чата: " + channelsConfig.getChannels().size());
    }

    @Override
    protected boolean onPreProcess(Message msg) {
        log.debug("Получено сообщение чата от '" + msg.getAuthor() + "': " + msg.getPlainText());

        for (MessageHandler handler : getHandlers()) {
            if (handler instanceof ActionHandler) handler.action(msg);
        }

        // The result is always true, whatever the ActionHandlers did.
        return true;
    }

    @Override
    protected void onFilterMessage(Message msg) {
        // filter messages
        for (FilterHandler handler : filterHandlers) {
            // Filters are tried in config order and the first match wins, so an earlier filter's
            // colors take precedence over those of later filters.
            if (handler.action(msg)) {
                log.info("Сообщение от '" + msg.getAuthor() + "' попало под фильтр сообщений.");
                break; // Одного совпадения достаточно
            }
        }
    }

    @Override
    protected void onPostProcess(Message msg) {
        boolean messageHandled = false;
        Map<String, ChatChannel> channels = ChatManagerCore.getChannels();

        // Handlers are tried in registration order, which follows the iteration order of the
        // channels map. The first matching pattern decides the channel, even when that channel is
        // missing or hidden.
        for (MessageHandler handler : getHandlers()) {
            if (handler instanceof ChannelHandler channelHandler) {
                if (handler.action(msg)) {
                    log.debug("Сообщение успешно распределено в канал.");

                    String channelId = channelHandler.getChannelId();
                    ChatChannel targetChannel = channels.get(channelId);

                    if (targetChannel != null) {
                        // The channel is set even when it is hidden. Example: a message matching a
                        // hidden channel is not added there, so messageHandled stays false and the
                        // fallback below reassigns the message to Default.
                        msg.setChannel(targetChannel);

                        if (channelsConfig.getChannels().get(channelId).isVisible()) {
                            targetChannel.addMessage(msg);
                            messageHandled = true;
                        }
                    } else {
                        log.error("Канал '" + channelId + "' не найден в ChatManagerCore!");
                    }
                    break;
                }
            }
        }

        // unmatched, hidden or missing channel - fall back to Default
        if (!messageHandled) {
            ChatChannel defaultChannel = channels.get("Default");
            if (defaultChannel != null) {
                msg.setChannel(defaultChannel);
                defaultChannel.addMessage(msg);
            } else {
                log.error("Канал 'Default' не найден в ChatManagerCore!");
            }
        }
    }
}
