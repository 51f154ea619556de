/*
 * Stand-in for Minecraft's ButtonWidget: a press runs its press action.
 */
package net.minecraft;

import java.util.function.Supplier;

public abstract class class_4185 extends class_4264 {
    protected static final class_7841 field_40754 = Supplier::get;

    private final class_4241 onPress;

    /**
     * The narration supplier is ignored here; the game keeps it to build the button's narration.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narrationSupplier) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void method_25306() {
        onPress.onPress(this);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public interface class_7841 {
        class_5250 createNarrationMessage(Supplier<class_5250> textSupplier);
    }
}
