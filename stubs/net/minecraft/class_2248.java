// Stand-in for the game's class_2248 (block); the real one is not available here.
package net.minecraft;

import java.util.Map;

public class class_2248 {
    private final class_2680 defaultState = new class_2680(this, Map.of(), null);

    public class_2680 method_9564() {
        return defaultState;
    }
}
