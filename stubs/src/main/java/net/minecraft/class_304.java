/*
 * Stand-in for Minecraft's key binding: a name, a key code and a category.
 */
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final class_3675.class_306 boundKey;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = new class_3675.class_306(code);
    }

    public String method_1431() {
        return translationKey;
    }

    /**
     * This stub ignores the type and the scan code, while Minecraft compares the scan code for an
     * unknown key code.
     */
    public boolean method_1417(int keyCode, int scanCode) {
        return boundKey.method_1444() == keyCode;
    }
}
