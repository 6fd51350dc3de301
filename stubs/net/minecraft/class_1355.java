// Stand-in for the game's class_1355 (goal selector); the real one is not available here.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public final class class_1355 {
    private final Set<class_4135> goals = new LinkedHashSet<>();

    public void method_6497(int priority, class_1352 goal) {
        goals.add(new class_4135(priority, goal));
    }

    public Set<class_4135> method_35115() {
        return goals;
    }
}
