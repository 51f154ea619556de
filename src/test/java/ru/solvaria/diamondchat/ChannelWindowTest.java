/*
 * Exercises the Default channel's window, with maxVisibleMessage 3, through HUD frames, chat lines
 * and input events sent via Game. The tests cover the mention sound and blink, merging of repeated
 * lines, wheel and Shift scrolling, right-click copy and left-click commands, and lines that fade
 * or are capped while chat is closed. All tests share one game and one channel's history, so each
 * sets the screen it needs and sends its own uniquely named lines. Bottom-of-window checks read
 * the first drawn text.
 */
package ru.solvaria.diamondchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.solvaria.chatmanager.events.InputEvent.KeyInputEvent.Action.PRESS;
import static ru.solvaria.chatmanager.events.InputEvent.KeyInputEvent.Action.RELEASE;
import static ru.solvaria.diamondchat.Game.*;

import java.time.Instant;
import java.util.List;

import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.channel.ChatChannel;
import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.messages.MessageType;
import ru.solvaria.chatmanager.utils.PlaySounds;

class ChannelWindowTest {
    @BeforeAll
    static void start() throws Exception {
        // The cap of three visible lines applies only while chat is closed; the fade test checks
        // it.
        Game.start("channels", "{\"channels\":{\"Default\":{\"id\":\"Default\",\"name\":\"Default\",\"maxVisibleMessage\":3}}}");
    }

    static ChatChannel channel() {
        return ChatManagerCore.getChannels().get("Default");
    }

    static void lines(String prefix, int n) {
        // Lines are numbered from 1, so the last one sent ends in the prefix followed by n.
        for (int i = 1; i <= n; i++) chat("Bob [VIP] " + prefix + i);
    }

    static String bottom() {
        // The first drawn text is the newest line at the bottom: after w1..w15 it ends in " w15".
        return texts(hud(0, 0)).getFirst();
    }

    static int bar(class_332 frame) {
        // The scrollbar thumb is the fill starting at x 210 with this color; orElseThrow fails the
        // test when no thumb is drawn.
        return frame.fills.stream().filter(f -> f.x1() == 210 && f.color() == 0xFF7C6EF5).findFirst().orElseThrow().y1();
    }

    @Test
    void aMentionPlaysTheSoundAndBlinksTheWindow() throws Exception {
        open(null);
        List<String> played = PlaySounds.getInstance().getPlayed();
        int before = played.size();
        chat("Bob [VIP] hello");
        // A line without the player's name plays no sound.
        assertEquals(before, played.size());
        // "Player" is the name Game gives the client, so this line counts as a mention.
        chat("Bob [VIP] hi Player");
        assertEquals(before + 1, played.size());
        assertEquals("mention.wav", played.getLast());
        // The short sleep lets blink time pass before the frame that should show the highlighted
        // row fill.
        Thread.sleep(20);
        assertTrue(hud(0, 0).fills.contains(new class_332.Fill(7, 153, 212, 165, 0x80C4A020)));
    }

    @Test
    void aRepeatedLineShowsOnceWithItsCount() {
        open(null);
        chat("Bob [VIP] other");
        for (int i = 0; i < 3; i++) chat("Bob [VIP] again");
        List<String> texts = texts(hud(0, 0));
        // Three identical lines in a row become one entry ending in " (x3)". The second argument
        // is shown if the check fails.
        assertTrue(texts.get(0).endsWith("] Bob [VIP] again (x3)"), texts.get(0));
        assertTrue(texts.get(1).endsWith("] Bob [VIP] other"));
        // The count suffix is the last sibling of the stored message's content and carries its own
        // color.
        class_2561 suffix = channel().getMessages().getFirst().getContent().method_10855().getLast();
        assertEquals("#A78BFA", suffix.method_10866().method_10973().method_27721());
    }

    @Test
    void theWheelScrollsUntilAScreenOpensOrALineArrives() {
        lines("w", 15);
        openChat();
        int barY = bar(hud(0, 0));
        // One wheel step up moves the view one line, so w14 is now at the bottom and the thumb's
        // top y gets smaller.
        scroll(50, 100, 1);
        class_332 frame = hud(0, 0);
        assertTrue(texts(frame).getFirst().endsWith(" w14"));
        assertTrue(bar(frame) < barY);
        // Opening the chat screen again returns the view to the newest line.
        openChat();
        assertTrue(bottom().endsWith(" w15"));
        scroll(50, 100, 1);
        // A new line that arrives while the view is scrolled jumps back to the bottom, because
        // autoscroll is on by default.
        chat("Bob [VIP] w16");
        assertTrue(bottom().endsWith(" w16"));
    }

    @Test
    void rightClickCopiesAWholeMessageAndLeftClickRunsItsCommand() {
        openChat();
        chat("Bob [VIP] copy this whole wrapped message please");
        // Right button (1) pressed at y 158 copies the whole stored message, not just the wrapped
        // row that was hit.
        mouse(1, 1, 50, 158);
        assertEquals(channel().getMessages().getFirst().getContent().getString(), client.field_1774.method_1460());
        assertEquals("Сообщение скопировано успешно!", client.field_1705.field_2018.getString());
        class_2583 run = class_2583.field_24360.method_10958(new class_2558(class_2558.class_2559.field_11750, "/spawn"));
        chat(class_2561.method_43470("Bob [VIP] go ").method_10852(class_2561.method_43470("spawn").method_10862(run)));
        // This x falls on the clickable "spawn" part. Its run-command click is sent as a command
        // without the slash.
        mouse(0, 1, 12 + 6 * 22, 170);
        assertEquals("spawn", server.sentCommands.getLast());
        int sent = server.sentCommands.size();
        String go = channel().getMessages().getFirst().getContent().getString();
        // Three more lines push the "go" message up to y 134. The left click there sends one more
        // command, and the right click copies that same message.
        lines("above the cap ", 3);
        mouse(0, 1, 12 + 6 * 22, 134);
        assertEquals(sent + 1, server.sentCommands.size());
        mouse(1, 1, 50, 134);
        assertEquals(go, client.field_1774.method_1460());
    }

    @Test
    void closedChatCapsAndFadesLinesAndStopsAtAGoneOneWhileOpenChatDrawsAll() {
        lines("c", 4);
        open(null);
        // Four lines exist, but closed chat draws only the three-line cap.
        assertEquals(3, hud(0, 0).texts.size());
        // Ages in milliseconds. fade0 (11950) is no longer drawn, and drawing stops at it, so no
        // older line shows. fade1 (10500) is drawn partly transparent; fade2 (0) is new.
        long[] ages = {11950, 10500, 0};
        for (int i = 0; i < 3; i++) {
            channel().addMessage(new Message("fade" + i, "Bob", class_2561.method_43470("fade" + i), "fade" + i,
                    MessageType.SYSTEM, Instant.now().minusMillis(ages[i])));
        }
        class_332 frame = hud(0, 0);
        assertEquals(List.of("fade2", "fade1"), texts(frame));
        int alpha = frame.texts.get(1).color() >>> 24;
        assertTrue(alpha > 0 && alpha < 255);
        openChat();
        // Open chat ignores both the cap and the fading.
        assertTrue(hud(0, 0).texts.size() > 3);
    }

    @Test
    void scrollStaysInRangeShiftStepsFiveAndCopyAndNoAutoScrollFollowTheOffset() {
        lines("r", 15);
        openChat();
        // Scrolling down past the newest line stays at the bottom.
        scroll(50, 100, -5);
        assertTrue(bottom().endsWith(" r15"));
        scroll(50, 100, 1);
        assertTrue(bottom().endsWith(" r14"));
        // A huge scroll stops at the oldest message. Ten rows fit, and the top row is the start of
        // the oldest stored message.
        scroll(50, 100, 1000);
        List<String> texts = texts(hud(0, 0));
        assertEquals(10, texts.size());
        assertTrue(channel().getMessages().getLast().getContent().getString().startsWith(texts.getLast()));

        openChat();
        // Holding Shift makes one wheel step move five lines, so r15 becomes r10.
        key(GLFW.GLFW_KEY_LEFT_SHIFT, PRESS);
        scroll(50, 100, 1);
        key(GLFW.GLFW_KEY_LEFT_SHIFT, RELEASE);
        assertTrue(bottom().endsWith(" r10"));

        openChat();
        scroll(50, 100, 1);
        // A right-click on the bottom row copies the line shown there (r14), so copying follows
        // the scroll offset.
        mouse(1, 1, 50, 170);
        assertTrue(client.field_1774.method_1460().endsWith(" r14"));

        ChannelsConfig.ChannelSettings settings = ChatConfigManager.getInstance().getChannelsConfig().getChannels().get("Default");
        openChat();
        // With autoScroll off, a new line does not move the view, so r15 stays at the bottom. The
        // finally block turns autoScroll back on for the later tests.
        settings.setAutoScroll(false);
        try {
            chat("Bob [VIP] r16");
            assertTrue(bottom().endsWith(" r15"));
        } finally {
            settings.setAutoScroll(true);
        }
    }
}
