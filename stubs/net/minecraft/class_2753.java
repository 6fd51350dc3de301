// Stand-in for the game's class_2753 (direction-valued block state property); the real one is not available here.
package net.minecraft;

import java.util.List;

public final class class_2753 {
    private final String name;

    private class_2753(String name) {
        this.name = name;
    }

    public static class_2753 method_35305(String name) {
        return new class_2753(name);
    }

    public String name() {
        return name;
    }

    public List<class_2350> values() {
        return List.of(class_2350.values());
    }
}
