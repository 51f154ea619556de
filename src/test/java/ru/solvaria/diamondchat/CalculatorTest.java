/*
 * Opens the calculator from the chat screen's widget and checks its results. Each check fills the
 * two input fields, then draws a frame and keeps only the three result texts in the column at x
 * 168, in the rows at y 131, 153 and 175. The tests cover one valid calculation, each input error
 * message, which fills all three rows, and how formatNum shortens numbers by thousands. Game.start
 * runs once for the class, and all tests share that game.
 */
package ru.solvaria.diamondchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.solvaria.diamondchat.Game.client;

import java.util.List;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.solvaria.diamondchat.gui.CalculatorScreen;

class CalculatorTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    static CalculatorScreen open() throws Exception {
        // Clicking at 150, 215 on the chat screen is expected to set the calculator as the current
        // screen; the cast fails the test otherwise.
        Game.click(Game.chatScreen(), 150, 215, 0);
        return (CalculatorScreen) client.field_1755;
    }

    static List<String> results(CalculatorScreen screen, String current, String target) {
        set(screen, 54, current);
        set(screen, 76, target);
        class_332 frame = new class_332();
        screen.method_25394(frame, 0, 0, 0);
        // Each kept text is prefixed with its y, so both the row and the value are checked.
        return frame.texts.stream().filter(t -> t.x() == 168).map(t -> t.y() + " " + t.text()).toList();
    }

    static void set(CalculatorScreen screen, int y, String text) {
        // The click at x 160 focuses the field in row y. Then five presses of key 259, GLFW's
        // backspace, clear it, which covers every value of up to five characters that these tests
        // type.
        screen.method_25402(160, y, 0);
        for (int i = 0; i < 5; i++) screen.method_25404(259, 0, 0);
        Game.type(screen, text);
    }

    static List<String> all(String text) {
        return List.of("131 " + text, "153 " + text, "175 " + text);
    }

    @Test
    void theCalculatorShowsTheLevelsMoneyAndBlocksNeeded() throws Exception {
        // Current level 1 and target 5 give a level count of 4, that is 5 − 1.
        assertEquals(List.of("131 4 ур.", "153 54.00k", "175 2.50k"), results(open(), "1", "5"));
    }

    @Test
    void badInputShowsItsMessageInEveryResultLine() throws Exception {
        CalculatorScreen screen = open();
        assertEquals(List.of("131 1 ур.", "153 400.00k", "175 10.00k"), results(screen, "19", "20"));
        assertEquals(all("—"), results(screen, "19", ""));
        assertEquals(all("Введите числа"), results(screen, "a", "5"));
        assertEquals(all("Уровень > 0"), results(screen, "0", "5"));
        assertEquals(all("Макс. 20 ур."), results(screen, "1", "21"));
        assertEquals(all("Текущий >= Целевого"), results(screen, "5", "5"));
    }

    @Test
    void formatNumShortensByThousandsAndKeepsSmallValues() throws Exception {
        CalculatorScreen screen = open();
        // Long.MAX_VALUE is about 9.22 × 10^18, which gives 9223.37Q. Q is the largest suffix, so
        // bigger values keep growing the number in front of it. Values under 1000, including −5,
        // show unchanged.
        assertEquals(List.of("0", "999", "-5", "1.00k", "1.50M", "2.00B", "3.00T", "4.00Q", "9223.37Q"),
                List.of(0L, 999L, -5L, 1000L, 1_500_000L, 2_000_000_000L, 3_000_000_000_000L, 4_000_000_000_000_000L,
                        Long.MAX_VALUE).stream().map(screen::formatNum).toList());
    }
}
