// Stand-in for the game's class_310 (game client: window, player, screen, sound and resources); the real one is not available here.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    private final class_1041 window;
    private final class_1144 soundManager = new class_1144();
    private final class_3300 resourceManager = new class_3300();
    private final class_340 debugHud = new class_340();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(int width, int height) {
        window = new class_1041(width, height);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Opens the screen at the window's size; null closes the open one. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /** Queues a task for the client thread. */
    public void method_18858(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks; the client thread calls this every tick. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_340 method_53526() {
        return debugHud;
    }
}
