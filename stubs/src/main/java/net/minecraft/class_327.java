/*
 * Stand-in for Minecraft's TextRenderer, with a fixed-width font: every character is CHAR_WIDTH
 * pixels wide and a line is 9 high. It measures text and really wraps it at word boundaries, each
 * character keeping its style.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    static final int CHAR_WIDTH = 6;

    public final int field_2000 = 9;

    private final class_5225 handler = new class_5225();

    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    public class_5225 method_27527() {
        return handler;
    }

    /**
     * Lines of at most width pixels, broken after the last space that fits (or inside a word that
     * fills the whole line) and at each line break; the space or break is dropped.
     */
    public List<class_5481> method_1728(class_2561 text, int width) {
        StringBuilder chars = new StringBuilder();
        List<class_2583> styles = new ArrayList<>();
        flatten(text, class_2583.field_24360, chars, styles);

        int max = Math.max(1, width / CHAR_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        int start = 0;
        while (start < chars.length()) {
            int lineBreak = chars.indexOf("\n", start);
            int limit = lineBreak < 0 ? chars.length() : lineBreak;
            int end = limit;
            if (limit - start > max) {
                int space = chars.lastIndexOf(" ", start + max);
                end = space > start ? space : start + max;
            }
            lines.add(new class_5481(chars.substring(start, end), List.copyOf(styles.subList(start, end))));
            start = end;
            if (start < chars.length() && (chars.charAt(start) == ' ' || chars.charAt(start) == '\n')) start++;
        }
        if (lines.isEmpty()) lines.add(new class_5481("", List.of()));
        return lines;
    }

    private static void flatten(class_2561 text, class_2583 parent, StringBuilder chars, List<class_2583> styles) {
        class_2583 style = text.method_10866().method_27702(parent);
        String content = text.method_10851();
        chars.append(content);
        for (int i = 0; i < content.length(); i++) styles.add(style);
        for (class_2561 sibling : text.method_10855()) flatten(sibling, style, chars, styles);
    }
}
