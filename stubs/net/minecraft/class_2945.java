// Stand-in for the game's class_2945 (entity data tracker); the real one is not available here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2945 {
    private static final Map<Class<?>, Integer> COUNTS = new HashMap<>();

    private final Map<class_2940<?>, Object> entries;

    private class_2945(Map<class_2940<?>, Object> entries) {
        this.entries = entries;
    }

    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2943<T> kind) {
        // Ids count from 0 for each class alone; the game continues a subclass's ids after its
        // superclasses' ids, so they never share one.
        return new class_2940<>(COUNTS.merge(entityClass, 1, Integer::sum) - 1);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!entries.containsKey(key)) {
            throw new IllegalArgumentException("Unknown tracked data " + key);
        }
        return (T) entries.get(key);
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!entries.containsKey(key)) {
            throw new IllegalArgumentException("Unknown tracked data " + key);
        }
        entries.put(key, value);
    }

    public static final class class_9222 {
        private final Map<class_2940<?>, Object> entries = new HashMap<>();

        public <T> class_9222 method_56912(class_2940<T> key, T value) {
            entries.put(key, value);
            return this;
        }

        public class_2945 method_56914() {
            return new class_2945(entries);
        }
    }
}
