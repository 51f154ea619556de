/*
 * Edits the macros config: each macro is a text key with an interval in seconds and an active
 * flag. Macros are listed as rows of toggle, interval label and delete buttons, with an input
 * strip at the bottom for adding new ones. The keys list mirrors the config map's keys and fixes
 * the display order; adding and deleting update both and save the config at once. Any change,
 * including scrolling, goes through the rebuild override, which clears every widget and reruns
 * init. init carries typed input over and recreates only the rows inside the scroll window.
 */
package ru.solvaria.diamondchat.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.config.MacrosConfig;
import ru.solvaria.diamondchat.gui.widgets.SimpleButton;

public class MacrosScreen extends class_437 {

    //  Геометрия 
    private static final int GUI_W     = 370;
    private static final int GUI_H     = 400;
    private static final int PAD          = 10;

    // Строки макросов
    private static final int MACRO_W      = 200;
    private static final int TIMER_W      = 65;
    private static final int DEL_W        = 28;
    private static final int ROW_H        = 20;
    private static final int ROW_GAP      = 4;
    /**
     * At most 10 rows are shown; scrolling only responds when there are more keys than this.
     */
    private static final int MAX_VISIBLE  = 10;

    //  Цвета 
    private static final int COL_BG       = 0xFF212128;
    private static final int COL_DIVIDER = 0xFF2E2E3D;

    private static final int COL_MUTED    = 0xFF6B6B88;
    private static final int COL_PURPLE   = 0xFF7C6EF5;
    private static final int COL_GREEN    = 0xFF4ADE80;
    private static final int COL_RED      = 0xFFF87171;

    //  Данные 
    private final MacrosConfig config;
    /**
     * Filled from the map's key set in the constructor, then kept in step with the map by addMacro
     * and the delete buttons.
     */
    private final List<String> keys = new ArrayList<>();
    /**
     * Index of the first visible key, clamped by the scroll handler to 0..keys.size() -
     * MAX_VISIBLE.
     */
    private int scrollOffset = 0;

    // Виджеты ввода внизу
    private class_342 textInput;
    private class_342 intervalInput;

    public MacrosScreen() {
        super(class_2561.method_43470("Макросы"));
        // Toggles, adds and deletes change this object directly, and then save it.
        this.config = ChatConfigManager.getInstance().getMacrosConfig();
        this.keys.addAll(config.getMacros().keySet());
    }

    //  Инициализация 

    @Override
    protected void method_25426() {
        int guiX = (this.field_22789 - GUI_W) / 2;
        int guiY = (this.field_22790 - GUI_H) / 2;

        // Поле ввода текста макроса
        int inputY = guiY + GUI_H - 60;
        // Text typed before a rebuild (scrolling, toggling, deleting) is carried into the new
        // fields.
        String typedText = this.textInput == null ? "" : this.textInput.method_1882();
        String typedInterval = this.intervalInput == null ? "" : this.intervalInput.method_1882();

        this.textInput = new class_342(
                this.field_22793, guiX + PAD, inputY,
                MACRO_W, 20, class_2561.method_43470("!текст макроса..."));
        // Macro text is limited to 256 characters.
        this.textInput.method_1880(256);
        this.textInput.method_47404(class_2561.method_43470("!текст макроса..."));
        this.textInput.method_1852(typedText);
        this.method_37063(this.textInput);

        // Поле интервала
        this.intervalInput = new class_342(
                this.field_22793,
                guiX + PAD + MACRO_W + 5, inputY,
                TIMER_W, 20,
                class_2561.method_43470("сек..."));
        this.intervalInput.method_47404(class_2561.method_43470("сек..."));
        this.intervalInput.method_1852(typedInterval);
        this.method_37063(this.intervalInput);

        // Кнопка добавить
        int addX = guiX + PAD + MACRO_W + 5 + TIMER_W + 5;
        // The add button takes the remaining width: 370 - (10 + 200 + 5 + 65 + 5) - 10 = 75 px.
        int addW = GUI_W - (PAD + MACRO_W + 5 + TIMER_W + 5) - PAD;
        this.method_37063(SimpleButton.of(
                addX, inputY, addW, 20,
                class_2561.method_43470("+ ДОБАВИТЬ"),
                COL_PURPLE, btn -> addMacro()));

        // Rows are added last, after the input strip.
        rebuildMacroButtons(guiX, guiY);
    }

    private void rebuildMacroButtons(int guiX, int guiY) {
        // Rows start 80 px below the panel top and step by 24 px (20 px row plus 4 px gap).
        int startY  = guiY + 80;
        int visible = Math.min(keys.size(), MAX_VISIBLE);
        // Re-clamps the start so the window still ends at the last key after deletions shrink the
        // list; e.g. with 12 keys and offset 2, one deletion gives from = min(2, 1) = 1, while the
        // field keeps 2.
        int from    = Math.min(scrollOffset, Math.max(0, keys.size() - MAX_VISIBLE));

        for (int i = from; i < from + visible && i < keys.size(); i++) {
            String key = keys.get(i);
            MacrosConfig.Macros macro = config.getMacros().get(key);
            // A key missing from the map leaves its slot empty, because rowY still comes from the
            // list index.
            if (macro == null) continue;

            int rowY = startY + (i - from) * (ROW_H + ROW_GAP);

            // Переключатель вкл/выкл
            String label = truncate(key, 24) + (macro.isActive() ? " ВКЛ" : " ВЫКЛ");
            int labelColor = macro.isActive() ? COL_GREEN : COL_MUTED;
            this.method_37063(SimpleButton.of(
                    guiX + PAD, rowY, MACRO_W, ROW_H,
                    class_2561.method_43470(label), labelColor,
                    btn -> {
                        // Flips the flag on the shared Macros object, saves, then rebuilds so the
                        // label and colour show the new state.
                        macro.setActive(!macro.isActive());
                        ChatConfigManager.getInstance().save(config);
                        this.method_41843();
                    }));

            // Интервал (статическая метка-кнопка)
            this.method_37063(SimpleButton.of(
                    guiX + PAD + MACRO_W + 5, rowY, TIMER_W, ROW_H,
                    class_2561.method_43470(macro.getTime() + "с"), COL_MUTED,
                    btn -> {}));

            // Удалить
            this.method_37063(SimpleButton.of(
                    guiX + PAD + MACRO_W + 5 + TIMER_W + 5, rowY, DEL_W, ROW_H,
                    class_2561.method_43470("✕"), COL_RED,
                    btn -> {
                        // Removes the key from both the map and the list before saving, so the two
                        // stay in step; the rebuild then re-clamps the window.
                        config.getMacros().remove(key);
                        keys.remove(key);
                        ChatConfigManager.getInstance().save(config);
                        this.method_41843();
                    }));
        }
    }

    @Override
    protected void method_41843() {
        // Clears every widget, then reruns init, which reads the old fields' text before replacing
        // them, so typed input survives.
        this.method_37067();
        this.method_25426();
    }

    //  Рендер 

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        int guiX = (this.field_22789 - GUI_W) / 2;
        int guiY = (this.field_22790 - GUI_H) / 2;

        // The panel is drawn before the super render, so the widgets appear over it; the text
        // below is drawn last, on top.
        g.method_25294(guiX, guiY, guiX + GUI_W, guiY + GUI_H, COL_BG);
        g.method_49601(guiX, guiY, GUI_W, GUI_H, COL_DIVIDER);

        // Виджеты (строковые кнопки макросов)
        super.method_25394(g, mouseX, mouseY, delta);

        // Заголовок
        g.method_51433(this.field_22793, "МАКРОСЫ",
                guiX + PAD, guiY + 10, COL_MUTED, false);
        g.method_25294(guiX + PAD, guiY + 22, guiX + GUI_W - PAD, guiY + 23, COL_DIVIDER);

        // Статистика
        long active = config.getMacros().values().stream()
                .filter(MacrosConfig.Macros::isActive).count();
        // Active comes from the map's values and total from keys; the two agree while add and
        // delete keep both in step.
        g.method_51433(this.field_22793,
                "АКТИВНЫХ: " + active, guiX + PAD, guiY + 30, COL_PURPLE, false);
        g.method_51433(this.field_22793,
                "ВСЕГО: " + keys.size(), guiX + PAD + 140, guiY + 30, COL_MUTED, false);

        // Разделитель списка
        g.method_51433(this.field_22793, "СПИСОК МАКРОСОВ",
                guiX + PAD, guiY + 50, 0xFF3D3D52, false);
        g.method_25294(guiX + PAD, guiY + 62, guiX + GUI_W - PAD, guiY + 63, COL_DIVIDER);

        // Разделитель полосы ввода
        int inputY = guiY + GUI_H - 60;
        // Divider 8 px above the input row, matching inputY in init.
        g.method_25294(guiX + PAD, inputY - 8, guiX + GUI_W - PAD, inputY - 7, COL_DIVIDER);

        // Подпись поля ввода
        g.method_51433(this.field_22793, "ДОБАВИТЬ МАКРОС",
                guiX + PAD, inputY - 18, 0xFF3D3D52, false);

        // Скролл
        if (keys.size() > MAX_VISIBLE) {
            // The hint shows only when scrolling is possible.
            g.method_51433(this.field_22793,
                    "↑↓ scroll",
                    guiX + GUI_W - 60, guiY + 50,
                    COL_MUTED, false);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling up (positive scrollY) lowers the offset by one, clamped to 0..size - 10; e.g.
        // 13 keys allow 0..3. A rebuild is needed because the rows are widgets made in init.
        if (keys.size() > MAX_VISIBLE) {
            scrollOffset = Math.max(0, Math.min(
                    scrollOffset - (int) Math.signum(scrollY),
                    keys.size() - MAX_VISIBLE));
            this.method_41843();
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    //  Вспомогательные методы

    private void addMacro() {
        String key     = textInput.method_1882().trim();
        String rawTime = intervalInput.method_1882().trim();
        // Empty text or an existing key is ignored without feedback, which keeps the keys unique.
        if (key.isEmpty() || config.getMacros().containsKey(key)) return;

        // Defaults to 30 s when the field is not an integer and is raised to at least 1; e.g. "0"
        // or "-5" becomes 1, while "abc" stays 30.
        int time = 30;
        try { time = Math.max(1, Integer.parseInt(rawTime)); } catch (NumberFormatException ignored) {}

        // New macros start active.
        MacrosConfig.Macros entry = new MacrosConfig.Macros(time, true);
        config.getMacros().put(key, entry);
        keys.add(key);
        ChatConfigManager.getInstance().save(config);
        // The fields are cleared before the rebuild, so init carries over empty text.
        textInput.method_1852("");
        intervalInput.method_1852("");
        this.method_41843();
    }

    private static String truncate(String s, int max) {
        // Keeps max - 1 characters plus "…", so the result is exactly max long; e.g. max 24 keeps
        // 23 characters.
        return s.length() > max ? s.substring(0, max - 1) + "…" : s;
    }
}
