/*
 * Stand-in for Minecraft's text Style: a colour, a click event and a hover event, each unset
 * (null) until given; a child's unset parts come from its parent.
 */
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null);

    private final class_5251 color;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    private class_2583(class_5251 color, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_5251 method_10973() {
        return color;
    }

    public class_2558 method_10970() {
        return clickEvent;
    }

    public class_2568 method_10969() {
        return hoverEvent;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, clickEvent, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, clickEvent, hoverEvent);
    }

    public class_2583 method_27702(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color,
                clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }
}
