/*
 * Tests the edit mode that left Ctrl turns on while the chat screen is open. Each test opens chat
 * and presses Ctrl first, and releases Ctrl afterwards. Drags inside the Default window move it or
 * resize it, depending on where they start. The window is kept on the 427×240 scaled screen and to
 * a minimum size, and each release or Ctrl release writes x, y, width and height to channels.json.
 * Saved width and height are twice the window's drawn size in GUI units.
 */
package ru.solvaria.diamondchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_CONTROL;
import static ru.solvaria.chatmanager.events.InputEvent.KeyInputEvent.Action.PRESS;
import static ru.solvaria.chatmanager.events.InputEvent.KeyInputEvent.Action.RELEASE;
import static ru.solvaria.diamondchat.Game.*;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.config.ChatConfigManager;

class EditModeTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    @BeforeEach
    void edit() {
        openChat();
        key(GLFW_KEY_LEFT_CONTROL, PRESS);
    }

    @AfterEach
    void leave() {
        key(GLFW_KEY_LEFT_CONTROL, RELEASE);
    }

    static ChannelsConfig.ChannelSettings s() {
        return ChatConfigManager.getInstance().getChannelsConfig().getChannels().get("Default");
    }

    static void drag(int x, int y, int dx, int dy) {
        // A HUD frame is drawn at each point before the button event there, as the game would draw
        // frames between mouse moves.
        hud(x, y);
        mouse(0, 1, x, y);
        hud(x + dx, y + dy);
        mouse(0, 0, x + dx, y + dy);
    }

    static void moveTo(int x, int y) {
        // The drag starts 20 px inside the left edge and 10 px above the middle, then moves by the
        // distance from the window's corner to x, y, so the corner ends at x, y.
        drag(s().getX() + 20, s().getY() + s().getHeight() / 2 - 10, x - s().getX(), y - s().getY());
    }

    static void assertSaved(int x, int y, int width, int height) throws IOException {
        JsonObject saved = Game.saved("channels").getAsJsonObject("channels").getAsJsonObject("Default");
        assertEquals(List.of(x, y, width, height),
                Stream.of("x", "y", "width", "height").map(k -> saved.get(k).getAsInt()).toList());
    }

    @Test
    void draggingInsideMovesTheWindowAndReleasingSavesIt() throws IOException {
        int w = s().getWidth(), h = s().getHeight();
        moveTo(50, 30);
        assertSaved(50, 30, w, h);
    }

    @Test
    void aMoveStaysOnTheScreen() throws IOException {
        int w = s().getWidth(), h = s().getHeight();
        moveTo(1000, 1000);
        // The drawn width is w/2, so the farthest allowed corner is 427 − w/2, 240 − h/2.
        assertSaved(427 - w / 2, 240 - h / 2, w, h);
        moveTo(-1000, -1000);
        assertSaved(0, 0, w, h);
        // The window is shrunk below the chat window's size, so 0, 0 is the only allowed place;
        // the finally block restores 854×480.
        client.method_22683().resize(100, 60);
        try {
            moveTo(50, 30);
            assertSaved(0, 0, w, h);
        } finally {
            client.method_22683().resize(854, 480);
        }
    }

    @Test
    void aResizeKeepsTheMinimumSize() throws IOException {
        int x = s().getX(), y = s().getY();
        // A drag from just inside the centre shrinks the window. It stops at the saved minimum of
        // 160 by 80, and the position stays the same.
        drag(x + s().getWidth() / 2 - 1, y + s().getHeight() / 2 - 1, -1000, -1000);
        assertSaved(x, y, 160, 80);
    }

    @Test
    void aLeftOrTopOvershootTrimsTheSizeAtTheScreenEdge() throws IOException {
        moveTo(60, 40);
        // With the corner at 60, 40, vw is the right edge in GUI units and vh is the drawn height.
        int vw = s().getWidth() / 2 + 60, vh = s().getHeight() / 2;
        // The left edge is dragged from x 50 to −40. It stops at 0 while the right edge stays at
        // vw, so the width becomes vw GUI units, saved as vw*2.
        drag(50, 40 + vh / 2, -90, 0);
        assertSaved(0, 40, vw * 2, vh * 2);
        // Then the top edge is dragged from y 40 up by 70. It stops at 0, so the drawn height
        // grows by 40 and is saved as (vh + 40)*2.
        drag(vw / 2 - 2, 40, 0, -70);
        assertSaved(0, 0, vw * 2, (vh + 40) * 2);
    }

    @Test
    void releasingCtrlMidDragSavesTheMoveAndHidesTheOverlay() throws IOException {
        int x = s().getX() + 20, y = s().getY() + s().getHeight() / 2 - 10, w = s().getWidth(), h = s().getHeight();
        hud(x, y);
        mouse(0, 1, x, y);
        // During the drag, the edit overlay draws its texts.
        assertFalse(hud(x + 70 - s().getX(), y + 45 - s().getY()).texts.isEmpty());
        key(GLFW_KEY_LEFT_CONTROL, RELEASE);
        // Releasing Ctrl with the button still held ends the drag and saves the move to 70, 45.
        assertSaved(70, 45, w, h);
        assertTrue(hud(0, 0).texts.isEmpty());
        // Releasing the button afterwards leaves no press held for the next test.
        mouse(0, 0, 0, 0);
    }
}
