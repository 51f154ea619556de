/*
 * Sends each active macro on a repeating timer. On each SecondElapsedEvent a per-macro seconds
 * counter goes up by one. When it reaches the macro's time, the macro key is sent and the counter
 * restarts. Nothing runs without a player, when EvoPlusApi reports server id 0, or while macros
 * are disabled; the counters then keep their values.
 */
package ru.solvaria.diamondchat.utils;

import com.ferra13671.megaevents.eventbus.EventSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import net.minecraft.class_310;

import ru.dargen.evoplus.api.EvoPlusApi;
import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.config.MacrosConfig;
import ru.solvaria.chatmanager.events.game.SecondElapsedEvent;

public class MacroManager {
    public MacroManager() {
        ChatManagerCore.EVENT_BUS.register(this);
    }
    @Getter
    private static final MacroManager instance = new MacroManager();

    // Seconds elapsed since each macro was last sent
    private static final Map<String, Integer> timers = new HashMap<>();

    private static final MacrosConfig config = ChatConfigManager.getInstance().getMacrosConfig();

    @EventSubscriber(event = SecondElapsedEvent.class)
    public void onSecondElapsed(SecondElapsedEvent event) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        if (EvoPlusApi.getServer().getId() == 0) return;
        if (!config.isEnabled()) return;

        // Iterates over a copy of the keys, so the macro map can change while messages are being
        // sent.
        for (String key : new ArrayList<>(config.getMacros().keySet())) {
            MacrosConfig.Macros m = config.getMacros().get(key);
            // Missing or inactive macros reset to 0, so a reactivated macro waits a full period
            // before sending.
            if (m == null || !m.isActive()) {
                timers.put(key, 0);
                continue;
            }

            int elapsed = timers.getOrDefault(key, 0) + 1;
            // With time 5, the counters 1 to 4 are stored and the fifth tick sends and resets. A
            // time of 1 or less sends every second.
            if (elapsed >= m.getTime()) {
                timers.put(key, 0);
                // A key like "/spawn" goes through method_45730 as "spawn", while any other key
                // goes through method_45729 unchanged.
                if (key.startsWith("/")) {
                    mc.field_1724.field_3944.method_45730(key.substring(1));
                } else {
                    mc.field_1724.field_3944.method_45729(key);
                }
            } else {
                timers.put(key, elapsed);
            }
        }
    }
}
