/*
 * Stand-in for Minecraft's OrderedText: one wrapped line, its characters each with its own style.
 */
package net.minecraft;

import java.util.List;

public final class class_5481 {
    final String text;
    final List<class_2583> styles;

    class_5481(String text, List<class_2583> styles) {
        this.text = text;
        this.styles = styles;
    }
}
