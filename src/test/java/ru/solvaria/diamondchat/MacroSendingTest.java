/*
 * Checks the macro sender by raising one SecondElapsedEvent per simulated second. "!buy" (interval
 * 2) is sent as a chat message, and "/spawn" (interval 1) is sent as a command without its slash.
 * No player, server id 0, or macros turned off each stop all sending. The server's sent lists are
 * cleared before each test, but the macros' timing carries over between tests.
 */
package ru.solvaria.diamondchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.solvaria.diamondchat.Game.client;
import static ru.solvaria.diamondchat.Game.server;

import java.util.List;

import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.dargen.evoplus.api.EvoPlusApi;
import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.config.MacrosConfig;
import ru.solvaria.chatmanager.events.game.SecondElapsedEvent;

class MacroSendingTest {
    static MacrosConfig config;

    @BeforeAll
    static void start() throws Exception {
        Game.start("macros", "{\"enabled\":true,\"macros\":{\"!buy\":{\"time\":2,\"active\":true},\"/spawn\":{\"time\":1,\"active\":true}}}");
        config = ChatConfigManager.getInstance().getMacrosConfig();
    }

    @BeforeEach
    void clear() {
        server.sentMessages.clear();
        server.sentCommands.clear();
    }

    static void seconds(int count) {
        for (int i = 0; i < count; i++) ChatManagerCore.EVENT_BUS.activate(new SecondElapsedEvent());
    }

    @Test
    void eachActiveMacroIsSentWhenItsIntervalPassesAndASlashOneAsACommand() {
        // In four seconds "!buy" goes out twice (4 / 2) and "spawn" four times.
        seconds(4);
        assertEquals(List.of("!buy", "!buy"), server.sentMessages);
        assertEquals(List.of("spawn", "spawn", "spawn", "spawn"), server.sentCommands);
    }

    @Test
    void nothingIsSentOutsideAWorldOnTheHubOrWithMacrosOff() {
        class_746 player = client.field_1724;
        client.field_1724 = null;
        seconds(2);
        client.field_1724 = player;
        EvoPlusApi.getServer().setId(0);
        seconds(2);
        EvoPlusApi.getServer().setId(1);
        config.setEnabled(false);
        seconds(2);
        config.setEnabled(true);
        assertEquals(List.of(), server.sentMessages);
        assertEquals(List.of(), server.sentCommands);
    }

    @Test
    void anInactiveMacroWaitsAFullIntervalAfterComingBack() {
        // Up to two seconds pass until "!buy" is sent, which lines the count up with a send.
        for (int i = 0; i < 2 && server.sentMessages.isEmpty(); i++) seconds(1);
        seconds(1);
        MacrosConfig.Macros buy = config.getMacros().get("!buy");
        buy.setActive(false);
        // While inactive, "!buy" skips the second where it would have been sent.
        seconds(1);
        buy.setActive(true);
        server.sentMessages.clear();
        // After reactivation it waits two full seconds again: nothing after one second, one send
        // after the second.
        seconds(1);
        assertEquals(List.of(), server.sentMessages);
        seconds(1);
        assertEquals(List.of("!buy"), server.sentMessages);
    }
}
