/*
 * Stand-in for Minecraft's Text: a literal string with a style and child texts. method_10851
 * gives the string of this text alone (the game gives its TextContent).
 */
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    String method_10851();

    class_2583 method_10866();

    List<class_2561> method_10855();

    default String getString() {
        StringBuilder builder = new StringBuilder(method_10851());
        method_10855().forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    default class_5250 method_27662() {
        return new class_5250(method_10851());
    }

    default class_5250 method_27661() {
        class_5250 copy = method_27662().method_10862(method_10866());
        method_10855().forEach(sibling -> copy.method_10852(sibling.method_27661()));
        return copy;
    }
}
