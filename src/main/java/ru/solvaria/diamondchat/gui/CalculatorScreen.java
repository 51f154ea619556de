/*
 * Shows a level calculator: the player types a current and a target level, and each edit of either
 * field recomputes three result strings from the levels config. The init override creates the two
 * fields and hooks their change listeners to calculate(). calculate() writes resDiff, resMoney and
 * resBlocks, and the render override only draws them. Those three fields are the only state shared
 * between input handling and drawing. The config is loaded once in the constructor; if it is null,
 * calculate() returns without touching the results.
 */
package ru.solvaria.diamondchat.gui;

import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.diamondchat.configs.LevelsConfig;

public class CalculatorScreen extends class_437 {

    // ── Геометрия ─────────────────────────────────────────────────────────────
    private static final int GUI_W = 360;
    /**
     * Panel size; init and render both centre it with (width - GUI_W) / 2 and (height - GUI_H) /
     * 2, so every widget and label offset is relative to that corner.
     */
    private static final int GUI_H = 275;

    // ── Цвета ─────────────────────────────────────────────────────────────────
    private static final int COL_BG     = 0xFF18181F;
    private static final int COL_LINE   = 0xFF323242;
    private static final int COL_MUTED  = 0xFF6B6B88;
    private static final int COL_PURPLE = 0xFFA78BFA;
    private static final int COL_LIGHT  = 0xFFC8C4F0;
    private static final int COL_HEADER = 0xFF9D9BB8;

    // ── Данные и виджеты ───────────────────────────────────────────────────────
    private final LevelsConfig config;
    /**
     * Created in init and read by calculate(), which runs only from these fields' change
     * listeners, so it never sees them unset.
     */
    private class_342 inpCur;
    private class_342 inpTgt;

    // ── Результаты ────────────────────────────────────────────────────────────
    private String resDiff   = "—";
    /**
     * Each starts as a dash, is overwritten by calculate() or resetResults(), and is only read
     * when drawing.
     */
    private String resMoney  = "—";
    private String resBlocks = "—";

    public CalculatorScreen() {
        super(class_2561.method_43470("Калькулятор уровней"));
        // calculate() checks this for null and then returns without changing the results.
        this.config = ChatConfigManager.getInstance().loadResource(LevelsConfig.class, "diamondchat", "assets/data/");

    }
    /**
     * Divides by 1000 until the value is below 1000 or the last suffix is reached, then prints two
     * decimals; e.g. 1500000 goes 1500.0 then 1.5 with i=2, giving "1.50M". Values under 1000,
     * negatives included, return as plain integers, e.g. 999 gives "999".
     */
    public String formatNum(long v) {
        if (v == 0) return "0";
        String[] sfx = {"", "k", "M", "B", "T", "Q"};
        double n = v; int i = 0;
        while (n >= 1000 && i < sfx.length - 1) { n /= 1000; i++; }
        if (i == 0) return String.valueOf(v);
        // String.format follows the default locale, which can use a comma as the decimal
        // separator; the replace makes it a dot.
        return String.format("%.2f", n).replace(",", ".") + sfx[i];
    }

    @Override
    protected void method_25426() {
        // Fields sit at x+126, just right of the label boxes drawn in render. Rows gy+70 and gy+92
        // match those boxes.
        int gx = (this.field_22789 - GUI_W) / 2;
        int gy = (this.field_22790 - GUI_H) / 2;

        inpCur = new class_342(this.field_22793, gx + 126, gy + 70, 209, 21, class_2561.method_43470(""));
        inpCur.method_47404(class_2561.method_43470("текущий уровень"));
        // Every text change recalculates, so no button is needed.
        inpCur.method_1863(s -> calculate());
        this.method_37063(inpCur);

        inpTgt = new class_342(this.field_22793, gx + 126, gy + 92, 209, 21, class_2561.method_43470(""));
        inpTgt.method_47404(class_2561.method_43470("целевой уровень"));
        inpTgt.method_1863(s -> calculate());
        this.method_37063(inpTgt);
    }

    private void calculate() {
        String cs = inpCur.method_1882().trim();
        String ts = inpTgt.method_1882().trim();
        // Either field being blank resets all three rows to a dash before any parsing.
        if (cs.isEmpty() || ts.isEmpty()) { resetResults("—"); return; }

        try {
            if (config == null) {
                return;
            }

            // Максимальный уровень — последний ключ в конфиге
            Map<String, LevelsConfig.LevelData> levels = config.getLevels();
            // Takes the last key in iteration order as the maximum level. On an empty map getLast
            // throws NoSuchElementException, which this catch does not handle. A non-numeric key
            // makes parseInt below throw and show "Введите числа".
            String maxLvl = levels.keySet().stream().toList().getLast();

            // Non-numeric or out-of-int-range input throws NumberFormatException, caught at the
            // end.
            int cur = Integer.parseInt(cs);
            int tgt = Integer.parseInt(ts);

            // Checks run in this order, so cur=0, tgt=99999 reports "Уровень > 0" before the
            // maximum check.
            if (cur <= 0 || tgt <= 0) { resetResults("Уровень > 0"); return; }
            if (tgt > Integer.parseInt(maxLvl)) { resetResults("Макс. " + maxLvl + " ур."); return; }
            if (cur >= tgt) { resetResults("Текущий >= Целевого"); return; }

            long totalMoney = 0;

            // Sums the money of every level after cur up to tgt inclusive, so the current level's
            // own cost is excluded; e.g. cur=3, tgt=5 adds levels 4 and 5. A missing level key
            // gives null here and getMoney throws NullPointerException, which is not caught.
            for (int lvl = cur + 1; lvl <= tgt; lvl++) {
                totalMoney += levels.get(String.valueOf(lvl)).getMoney();
            }

            // Blocks come from the target level's own entry only, not a sum over the range.
            LevelsConfig.LevelData tgtData= levels.get(String.valueOf(tgt));

            if (tgtData != null) {
                // E.g. cur=3, tgt=5 shows "2 ур.".
                resDiff   = (tgt - cur) + " ур.";
                resMoney  = formatNum(totalMoney);
                resBlocks = formatNum(tgtData.getBlocks());
            } else {
                resetResults("Нет данных");
            }
        } catch (NumberFormatException e) {
            resetResults("Введите числа");
        }
    }

    /**
     * A chained assignment puts the same message in all three rows.
     */
    private void resetResults(String v) { resBlocks = resMoney = resDiff = v; }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        // Recomputes the same centred origin as init, so the drawn labels line up with the fields
        // placed there.
        int gx = (this.field_22789 - GUI_W) / 2;
        int gy = (this.field_22790 - GUI_H) / 2;

        graphics.method_25294(gx, gy, gx + GUI_W, gy + GUI_H, COL_BG);
        graphics.method_49601(gx, gy, GUI_W, GUI_H, COL_LINE);
        graphics.method_51433(this.field_22793, "CALCULATOR — УРОВНИ", gx + 25, gy + 20, COL_HEADER, false);

        graphics.method_25294(gx + 25, gy + 40, gx + GUI_W - 25, gy + 41, COL_LINE);
        graphics.method_51433(this.field_22793, "ПАРАМЕТРЫ", gx + 25, gy + 53, COL_MUTED, false);

        // Ввод 1
        graphics.method_25294(gx + 25, gy + 70, gx + 125, gy + 91, 0xFF14141A);
        // This label box spans gy+70 to gy+91, the same band as inpCur, which starts at gx+126
        // just past the box's right edge.
        graphics.method_51433(this.field_22793, "ТЕКУЩИЙ", gx + 32, gy + 76, 0xFF7C7A9A, false);
        graphics.method_25294(gx + 25, gy + 91, gx + GUI_W - 25, gy + 92, 0xFF232330);

        // Ввод 2
        graphics.method_25294(gx + 25, gy + 92, gx + 125, gy + 113, 0xFF14141A);
        graphics.method_51433(this.field_22793, "ЦЕЛЕВОЙ", gx + 32, gy + 98, 0xFF7C7A9A, false);
        graphics.method_25294(gx + 25, gy + 113, gx + GUI_W - 25, gy + 114, COL_LINE);
        graphics.method_51433(this.field_22793, "РЕЗУЛЬТАТ", gx + 25, gy + 126, COL_MUTED, false);

        // Строки результатов
        int y = gy + 142;
        graphics.method_25294(gx + 25, y, gx + 125, y + 21, 0xFF14141A);
        graphics.method_51433(this.field_22793, "РАЗНИЦА", gx + 32, y + 6, COL_MUTED, false);
        graphics.method_51433(this.field_22793, resDiff, gx + 135, y + 6, COL_PURPLE, false);
        graphics.method_25294(gx + 25, y + 21, gx + GUI_W - 25, y + 22, 0xFF232330);
        // Each result row is 21 px tall plus a 1 px divider, so rows step by 22.
        y += 22;

        graphics.method_25294(gx + 25, y, gx + 125, y + 21, 0xFF14141A);
        graphics.method_51433(this.field_22793, "ДЕНЬГИ", gx + 32, y + 6, COL_MUTED, false);
        graphics.method_51433(this.field_22793, resMoney, gx + 135, y + 6, COL_LIGHT, false);
        graphics.method_25294(gx + 25, y + 21, gx + GUI_W - 25, y + 22, 0xFF232330);
        y += 22;

        graphics.method_25294(gx + 25, y, gx + 125, y + 21, 0xFF14141A);
        graphics.method_51433(this.field_22793, "БЛОКИ", gx + 32, y + 6, COL_MUTED, false);
        graphics.method_51433(this.field_22793, resBlocks, gx + 135, y + 6, COL_LIGHT, false);

        graphics.method_51433(this.field_22793, "Результат обновляется автоматически", gx + 25, gy + 248, 0xFF434354, false);
    }
}
