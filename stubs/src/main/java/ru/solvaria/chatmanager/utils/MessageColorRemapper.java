/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. Swaps the sixteen named chat colours for softer ones of its own
 * palette, and scales a colour's alpha.
 */
package ru.solvaria.chatmanager.utils;

import java.util.Map;

import lombok.Getter;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

public class MessageColorRemapper {
    @Getter
    private static final MessageColorRemapper instance = new MessageColorRemapper();

    private static final Map<String, Integer> PALETTE = Map.ofEntries(
            Map.entry("black", 0x18181F), Map.entry("dark_blue", 0x3B4BC8),
            Map.entry("dark_green", 0x2F9E5B), Map.entry("dark_aqua", 0x2A9DA8),
            Map.entry("dark_red", 0xDC2626), Map.entry("dark_purple", 0x8B5CF6),
            Map.entry("gold", 0xF5B342), Map.entry("gray", 0xA1A1B5),
            Map.entry("dark_gray", 0x6B6B88), Map.entry("blue", 0x7C6EF5),
            Map.entry("green", 0x4ADE80), Map.entry("aqua", 0x67E8F9),
            Map.entry("red", 0xF87171), Map.entry("light_purple", 0xE879F9),
            Map.entry("yellow", 0xFDE68A), Map.entry("white", 0xEDE9FE));

    /**
     * A copy of the text with each named colour, at every level, swapped for the palette's.
     */
    public class_2561 remap(class_2561 text) {
        class_2583 style = text.method_10866();
        if (style.method_10973() != null && PALETTE.containsKey(style.method_10973().method_27721())) {
            style = style.method_27703(class_5251.method_27717(PALETTE.get(style.method_10973().method_27721())));
        }
        class_5250 copy = text.method_27662().method_10862(style);
        for (class_2561 sibling : text.method_10855()) {
            copy.method_10852(remap(sibling));
        }
        return copy;
    }

    /**
     * The colour with its alpha multiplied by factor, kept within 0 to 255.
     */
    public int applyAlpha(int argb, float factor) {
        int alpha = Math.clamp(Math.round((argb >>> 24) * factor), 0, 255);
        return alpha << 24 | argb & 0xFFFFFF;
    }
}
