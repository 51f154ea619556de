package ru.solvaria.diamondchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static ru.solvaria.diamondchat.Game.chat;
import static ru.solvaria.diamondchat.Game.client;

import java.util.List;

import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import ru.solvaria.chatmanager.channel.ChatChannel;
import ru.solvaria.chatmanager.events.InputEvent;
import ru.solvaria.diamondchat.gui.ChatLogScreen;

class HistoryTest {
    @BeforeAll
    static void start() throws Exception {
        // In the Java source, \\\\ becomes \\ in the JSON, which decodes to \, so Trade's regex is
        // \[Торг\] and matches the bracketed word literally.
        Game.start("channels", """
                {"channels":{"Default":{"id":"Default","name":"Default"},
                "Trade":{"id":"Trade","name":"Trade","pattern":"\\\\[Торг\\\\]"}}}""");
    }

    @BeforeEach
    void emptyHistory() {
        ChatChannel.getMessageHistory().clear();
    }

    static class_437 open() {
        // The key is pressed with no screen set, as it would be in game.
        Game.open(null);
        Game.key(GLFW.GLFW_KEY_I, InputEvent.KeyInputEvent.Action.PRESS);
        Game.settle();
        return client.field_1755;
    }

    static List<String> shown(class_437 screen) {
        class_332 frame = new class_332();
        screen.method_25394(frame, 0, 0, 0);
        // Only the line texts at x 16 are kept. Each is prefixed with its y and loses its first
        // eight characters, so the checks do not depend on that prefix.
        return frame.texts.stream().filter(t -> t.x() == 16).map(t -> t.y() + t.text().substring(8)).toList();
    }

    static List<String> click(class_437 screen, int x) {
        screen.method_25402(x, 30, 0);
        Game.settle();
        return shown(screen);
    }

    @Test
    void keyIListsTheHistoryNewestLastAndCopiesOrRunsALine() {
        chat("Alex [VIP] one");
        chat(class_2561.method_43470("Вступить: ").method_10852(class_2561.method_43470("[клан]")
                .method_10862(class_2583.field_24360.method_10958(new class_2558(class_2558.class_2559.field_11750, "/clan join")))));
        class_437 screen = open();
        assertInstanceOf(ChatLogScreen.class, screen);
        assertEquals(List.of("52Alex [VIP] one", "64Вступить: [клан]"), shown(screen));

        // Right button (1) at y 55 hits the first row.
        screen.method_25402(100, 55, 1);
        assertEquals("Alex [VIP] one", client.field_1774.method_1460().substring(8));
        assertEquals("Сообщение скопировано успешно!", client.field_1705.field_2018.getString());
        // The left click at 127, 67 hits "[клан]" in the second row, and its command is sent
        // without the slash.
        screen.method_25402(127, 67, 0);
        assertEquals(List.of("clan join"), Game.server.sentCommands);
    }

    @Test
    void channelButtonsFilterAndTheSearchRunsOnEnterIgnoringCase() {
        chat("Alex [VIP] has Diamonds");
        chat("[Торг] gold x64");
        class_437 screen = open();
        // The button at x 250 shows only the line that Trade's pattern matches; the one at x 50
        // brings back both lines.
        assertEquals(List.of("52[Торг] gold x64"), click(screen, 250));
        List<String> all = List.of("52Alex [VIP] has Diamonds", "64[Торг] gold x64");
        assertEquals(all, click(screen, 50));
        // The click at x 390 focuses the search field. Typing alone does not filter; key 257,
        // GLFW's Enter, applies the search, and lowercase "diamonds" still matches "Diamonds".
        click(screen, 390);
        Game.type(screen, "diamonds");
        Game.settle();
        assertEquals(all, shown(screen));
        screen.method_25404(257, 0, 0);
        Game.settle();
        assertEquals(List.of("52Alex [VIP] has Diamonds"), shown(screen));
    }

    @Test
    void theWheelAndTheScrollbarScrollALongHistory() {
        for (int i = 0; i < 20; i++) chat("line " + i);
        class_437 screen = open();
        assertEquals("52line 5", shown(screen).getFirst());
        screen.method_25401(100, 100, 0, 5);
        assertEquals("52line 0", shown(screen).getFirst());
        screen.method_25402(413, 60, 0);
        screen.method_25403(413, 105, 0, 0, 45);
        screen.method_25406(413, 105, 0);
        assertEquals("52line 5", shown(screen).getFirst());
    }
}
