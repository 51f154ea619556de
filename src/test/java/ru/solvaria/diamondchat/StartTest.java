/*
 * Starts the game once with the default config and checks what the client entrypoint sets up. It
 * also checks how a system chat line becomes a message, how the chat HUD mixin replaces the
 * vanilla chat, and where a notification appears. All tests share the started client and the
 * Default channel, so messages pile up there with the newest first.
 */
package ru.solvaria.diamondchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.solvaria.diamondchat.Game.chat;
import static ru.solvaria.diamondchat.Game.client;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1659;
import net.minecraft.class_304;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.messages.MessageType;
import ru.solvaria.diamondchat.mixin.chat.ChatHudMixin;
import ru.solvaria.diamondchat.utils.notify.Notification;

class StartTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    @Test
    void entrypointRegistersTheHistoryKeyTheDefaultChannelAndTheStyles() {
        // Finds the history binding by name among the option's key bindings, where registration
        // adds it.
        class_304 binding = Arrays.stream(client.field_1690.field_1839)
                .filter(key -> key.method_1431().equals("Открыть историю чата")).findFirst().orElseThrow();
        assertTrue(binding.method_1417(GLFW.GLFW_KEY_I, -1));
        // With the default config, Default is the only channel.
        assertEquals(List.of("Default"), List.copyOf(ChatManagerCore.getChannels().keySet()));
        assertTrue(ChatConfigManager.getInstance().getTextStyleConfig().getStyles().containsKey("Грамотей"));
    }

    @Test
    void aSystemChatLineBecomesATimedMessageWithItsAuthor() {
        chat("Alex [VIP] привет");
        Message message = ChatManagerCore.getChannels().get("Default").getMessages().getFirst();
        assertEquals("Alex", message.getAuthor());
        assertEquals(MessageType.SYSTEM, message.getType());
        // The content gains a two-digit "[HH:MM] " time in front of the raw line.
        assertTrue(message.getContent().getString().matches("\\[\\d\\d:\\d\\d] Alex \\[VIP] привет"));
    }

    @Test
    void theHudDrawsTheDefaultWindowBottomUpInsteadOfTheVanillaChatUnlessChatIsHidden() {
        chat("Bob [Player] one");
        chat("Bob [Player] two");
        class_332 frame = new class_332();
        // The callback is cancellable so the test can see whether the mixin stops the vanilla
        // render.
        CallbackInfo ci = new CallbackInfo("method_1805", true);
        new ChatHudMixin().onRender(frame, 0, 0, 0, false, ci);
        // Cancelling means the mixin drew the window itself in place of the vanilla chat.
        assertTrue(ci.isCancelled());
        assertTrue(frame.texts.get(0).text().endsWith("Bob [Player] two"));
        // The newest line is at the bottom (y 168), and each older line sits 12 px higher (156).
        assertEquals(168, frame.texts.get(0).y());
        assertTrue(frame.texts.get(1).text().endsWith("Bob [Player] one"));
        assertEquals(156, frame.texts.get(1).y());

        // Sets chat visibility to hidden. The mixin then neither cancels nor draws anything.
        client.field_1690.method_42539().method_41748(class_1659.field_7536);
        frame = new class_332();
        ci = new CallbackInfo("method_1805", true);
        new ChatHudMixin().onRender(frame, 0, 0, 0, false, ci);
        assertFalse(ci.isCancelled());
        assertTrue(frame.texts.isEmpty() && frame.fills.isEmpty());
        // Puts visibility back to full so later tests see the chat drawn.
        client.field_1690.method_42539().method_41748(class_1659.field_7538);
    }

    @Test
    void aNotificationShowsOnTheOverlayLine() {
        Notification.showInfo("Готово");
        // The notification text is what the HUD's overlay line now holds.
        assertEquals("Готово", client.field_1705.field_2018.getString());
    }
}
