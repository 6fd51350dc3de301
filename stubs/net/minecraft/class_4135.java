// Stand-in for the game's class_4135 (goal with its priority); the real one is not available here.
package net.minecraft;

public final class class_4135 {
    private final class_1352 goal;

    public class_4135(int priority, class_1352 goal) {
        this.goal = goal;
    }

    public class_1352 method_19058() {
        return goal;
    }
}
