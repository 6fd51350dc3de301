// Stand-in for the game's class_1792 (item); the real one is not available here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 {
    private final int maxCount;
    private final Map<class_9331<?>, Object> components;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.components = Map.copyOf(settings.components);
    }

    public int method_7882() {
        return maxCount;
    }

    Map<class_9331<?>, Object> components() {
        return components;
    }

    /**
     * Always passes with the held stack; the game's class instead starts eating when the stack has
     * a food component.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return new class_1271<>(class_1269.field_5811, user.method_5998(hand));
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    public static class class_1793 {
        private int maxCount = 64;
        private final Map<class_9331<?>, Object> components = new HashMap<>();

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public <T> class_1793 method_57349(class_9331<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
