/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. Its config files: each is read once from its JSON file in the
 * "chatmanager" folder of the config folder, else made from the default registered for its type
 * or empty, and then one shared object serves every caller; save writes it back.
 */
package ru.solvaria.chatmanager.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import net.fabricmc.loader.api.FabricLoader;

import ru.solvaria.chatmanager.config.defaults.ConfigDefault;
import ru.solvaria.chatmanager.utils.Logger;

public class ChatConfigManager {
    @Getter
    private static final ChatConfigManager instance = new ChatConfigManager();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Map<Class<?>, String> FILES = Map.of(
            ChannelsConfig.class, "channels",
            MessagesFilterConfig.class, "messages-filter",
            MacrosConfig.class, "macros",
            AiStyleTextConfig.class, "text-style");

    private final Logger log = new Logger(ChatConfigManager.class);
    private final Path folder = FabricLoader.getInstance().getConfigDir().resolve("chatmanager");
    private final Map<Class<?>, ConfigDefault<?>> defaults = new HashMap<>();
    private final Map<Class<?>, Object> configs = new HashMap<>();

    public <T> void registerDefault(Class<T> type, ConfigDefault<T> configDefault) {
        defaults.put(type, configDefault);
    }

    public ChannelsConfig getChannelsConfig() {
        return get(ChannelsConfig.class);
    }

    public MessagesFilterConfig getMessagesFilterConfig() {
        return get(MessagesFilterConfig.class);
    }

    public MacrosConfig getMacrosConfig() {
        return get(MacrosConfig.class);
    }

    public AiStyleTextConfig getTextStyleConfig() {
        return get(AiStyleTextConfig.class);
    }

    public synchronized void save(Object config) {
        try {
            Files.createDirectories(folder);
            Files.writeString(file(config.getClass()), GSON.toJson(config));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads folder + name + ".json" from the classpath; null when there is no such resource.
     */
    public <T> T loadResource(Class<T> type, String name, String folder) {
        InputStream in = ChatConfigManager.class.getClassLoader().getResourceAsStream(folder + name + ".json");
        if (in == null) return null;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private synchronized <T> T get(Class<T> type) {
        return type.cast(configs.computeIfAbsent(type, this::read));
    }

    private Object read(Class<?> type) {
        Path file = file(type);
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                Object config = GSON.fromJson(reader, type);
                if (config != null) return config;
            } catch (IOException | JsonParseException e) {
                log.error("Не удалось прочитать " + file + ": " + e.getMessage());
            }
        }
        ConfigDefault<?> configDefault = defaults.get(type);
        return configDefault != null ? configDefault.createDefault() : GSON.fromJson("{}", type);
    }

    private Path file(Class<?> type) {
        return folder.resolve(FILES.get(type) + ".json");
    }
}
