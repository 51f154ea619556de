/*
 * Stand-in for Minecraft's client (MinecraftClient), not the game: the host builds it with its
 * window and the player's session and sets the player when it joins a world. It keeps the open
 * screen, the options, the clipboard and the HUD's overlay line, and runs the tasks queued on it
 * when the host calls method_5383, as the game does once a frame.
 */
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774 = new class_309();
    public final class_329 field_1705 = new class_329();

    private final class_1041 window;
    private final class_320 session;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(class_1041 window, class_320 session) {
        this.window = window;
        this.session = session;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_320 method_1548() {
        return session;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /**
     * Tasks are always queued here until method_5383, while Minecraft runs a task at once on its
     * own thread.
     */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_5383() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
