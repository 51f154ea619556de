/*
 * Tests the macros button on the chat screen and the MacrosScreen. The add row at y 262 has the
 * text field, the interval field and the add button. The first list row at y 2 has the active
 * toggle and delete. Empty or duplicate text is rejected, and invalid intervals are corrected. Ten
 * rows are listed and the wheel scrolls them. TabButtonWidget handles its own clicks. Every change
 * is written to macros.json and read back through saved. The macros map is the live config map,
 * and it is cleared before each test.
 */
package ru.solvaria.diamondchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.solvaria.diamondchat.Game.click;
import static ru.solvaria.diamondchat.Game.client;
import static ru.solvaria.diamondchat.Game.saved;
import static ru.solvaria.diamondchat.Game.type;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.config.MacrosConfig;
import ru.solvaria.diamondchat.gui.MacrosScreen;
import ru.solvaria.diamondchat.gui.widgets.TabButtonWidget;
import ru.solvaria.diamondchat.mixin.chat.ChatScreenMixin;

class MacrosTest {
    static Map<String, MacrosConfig.Macros> macros;

    @BeforeAll
    static void start() throws Exception {
        Game.start();
        macros = ChatConfigManager.getInstance().getMacrosConfig().getMacros();
    }

    @BeforeEach
    void clear() {
        macros.clear();
    }

    static MacrosScreen open() {
        Game.open(new MacrosScreen());
        return (MacrosScreen) client.field_1755;
    }

    static MacrosScreen add(String text, String interval) {
        MacrosScreen screen = open();
        // Clicks at x 40, 245 and 315 on row 262 hit the text field, the interval field and the
        // add button, in that order.
        screen.method_25402(40, 262, 0);
        type(screen, text);
        screen.method_25402(245, 262, 0);
        type(screen, interval);
        screen.method_25402(315, 262, 0);
        return screen;
    }

    static JsonObject list() throws Exception {
        return saved("macros").getAsJsonObject("macros");
    }

    static List<String> rows(MacrosScreen screen) {
        class_332 frame = new class_332();
        screen.method_25394(frame, 0, 0, 0);
        // The regex keeps the row texts that end in either status word, ВКЛ or ВЫКЛ.
        return Game.texts(frame).stream().filter(t -> t.matches(".* ВЫ?КЛ")).toList();
    }

    @Test
    void theMacrosButtonTogglesAndSavesOnLeftClickAndOpensTheScreenOnRightClick() throws Exception {
        ChatScreenMixin screen = Game.chatScreen();
        // Each left click flips enabled and saves it: true after the first click here, false after
        // the second.
        click(screen, 10, 215, 0);
        assertTrue(saved("macros").get("enabled").getAsBoolean());
        click(screen, 10, 215, 0);
        assertFalse(saved("macros").get("enabled").getAsBoolean());
        // A right click (button 1) opens MacrosScreen instead of toggling.
        click(screen, 10, 215, 1);
        assertInstanceOf(MacrosScreen.class, client.field_1755);
    }

    @Test
    void aMacroIsAddedToggledAndDeletedWithEachChangeSaved() throws Exception {
        MacrosScreen screen = add("!hello", "10");
        assertEquals(JsonParser.parseString("{\"!hello\":{\"time\":10,\"active\":true}}"), list());
        // On the first row, x 40 switches the macro inactive and x 315 deletes it; each change is
        // saved at once.
        screen.method_25402(40, 2, 0);
        assertFalse(list().getAsJsonObject("!hello").get("active").getAsBoolean());
        screen.method_25402(315, 2, 0);
        assertEquals(new JsonObject(), list());
    }

    @Test
    void emptyAndDuplicateTextIsIgnoredAndTheIntervalIsMadeValid() throws Exception {
        // Outcomes: "a" with 9 is a duplicate and keeps 5, and empty text adds nothing. The
        // interval "x" becomes 30, and "0" is raised to 1.
        add("a", "5");
        add("a", "9");
        add("", "3");
        add("b", "x");
        add("c", "0");
        assertEquals(JsonParser.parseString("{\"a\":{\"time\":5,\"active\":true},\"b\":{\"time\":30,\"active\":true},"
                + "\"c\":{\"time\":1,\"active\":true}}"), list());
    }

    @Test
    void tenRowsShowAndAWheelStepDownShowsTheNext() {
        // The 30-character text is shown as 23 characters plus an ellipsis. This entry and m1..m9
        // make up the ten visible rows.
        macros.put("x".repeat(30), new MacrosConfig.Macros(5, false));
        for (int i = 1; i < 12; i++) macros.put("m" + i, new MacrosConfig.Macros(5, true));
        MacrosScreen screen = open();
        List<String> rows = rows(screen);
        assertEquals(10, rows.size());
        assertEquals("x".repeat(23) + "… ВЫКЛ", rows.getFirst());
        assertEquals("m9 ВКЛ", rows.getLast());
        // One wheel step down (−1) moves the list by one row, to m1..m10.
        screen.method_25401(100, 100, 0, -1);
        rows = rows(screen);
        assertEquals(10, rows.size());
        assertEquals("m1 ВКЛ", rows.getFirst());
        assertEquals("m10 ВКЛ", rows.getLast());
    }

    @Test
    void aTabButtonTakesOnlyHoveredClicksAndTogglesOnlyOnLeftClick() {
        int[] runs = new int[2];
        // The first callback runs on a left click and the second on a right click.
        TabButtonWidget tab = new TabButtonWidget(0, 0, 50, 14, class_2561.method_43470("T"), () -> runs[0]++, () -> runs[1]++);
        // Hover comes from the last render, so rendering at 5, 5 makes clicks there count.
        tab.method_25394(new class_332(), 5, 5, 0);
        assertTrue(tab.method_25402(5, 5, 0));
        assertFalse(tab.isToggled());
        assertEquals(List.of(1, 0), List.of(runs[0], runs[1]));
        assertTrue(tab.method_25402(5, 5, 1));
        assertFalse(tab.isToggled());
        assertEquals(List.of(1, 1), List.of(runs[0], runs[1]));
        // After a render with the mouse at 100, 100, the click at 5, 5 is refused and runs no
        // callback.
        tab.method_25394(new class_332(), 100, 100, 0);
        assertFalse(tab.method_25402(5, 5, 0));
        assertFalse(tab.isToggled());
        assertEquals(List.of(1, 1), List.of(runs[0], runs[1]));
    }
}
