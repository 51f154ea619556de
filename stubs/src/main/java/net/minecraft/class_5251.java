/*
 * Stand-in for Minecraft's TextColor: an RGB colour, named when it came from one of the sixteen
 * chat colour names (as in the server's JSON text), else named by its hex code.
 */
package net.minecraft;

import java.util.Map;

public final class class_5251 {
    private static final Map<String, Integer> NAMED = Map.ofEntries(
            Map.entry("black", 0x000000), Map.entry("dark_blue", 0x0000AA),
            Map.entry("dark_green", 0x00AA00), Map.entry("dark_aqua", 0x00AAAA),
            Map.entry("dark_red", 0xAA0000), Map.entry("dark_purple", 0xAA00AA),
            Map.entry("gold", 0xFFAA00), Map.entry("gray", 0xAAAAAA),
            Map.entry("dark_gray", 0x555555), Map.entry("blue", 0x5555FF),
            Map.entry("green", 0x55FF55), Map.entry("aqua", 0x55FFFF),
            Map.entry("red", 0xFF5555), Map.entry("light_purple", 0xFF55FF),
            Map.entry("yellow", 0xFFFF55), Map.entry("white", 0xFFFFFF));

    private final int rgb;
    private final String name;

    private class_5251(int rgb, String name) {
        this.rgb = rgb;
        this.name = name;
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF, null);
    }

    /**
     * The colour of a chat colour name such as "red"; null for any other name.
     */
    public static class_5251 method_27720(String name) {
        Integer rgb = NAMED.get(name);
        return rgb == null ? null : new class_5251(rgb, name);
    }

    public String method_27721() {
        return name != null ? name : String.format("#%06X", rgb);
    }
}
