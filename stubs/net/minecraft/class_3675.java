// Stand-in for the game's class_3675 (keyboard input); the real one is not available here.
package net.minecraft;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class class_3675 {
    /** The key codes held down now. */
    public static final Set<Integer> pressedKeys = ConcurrentHashMap.newKeySet();

    private class_3675() {
    }

    public static boolean method_15987(long window, int key) {
        return pressedKeys.contains(key);
    }
}
