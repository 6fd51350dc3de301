// Stand-in for the game's class_1799 (item stack: an item, a count and its components); the real one is not available here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(new class_1792(new class_1792.class_1793()), 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
        this.components = new HashMap<>(item.components());
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    /**
     * An empty stack matches no item here; in the game it reports air as its item.
     */
    public boolean method_31574(class_1792 item) {
        return this.item == item && count > 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }

    public void method_7934(int amount) {
        // Clamped at 0 here; the game's stack just subtracts.
        count = Math.max(0, count - amount);
    }

    /** There is no creative mode here, so this always takes the amount. */
    public void method_57008(int amount, class_1657 entity) {
        method_7934(amount);
    }

    @Override
    public String toString() {
        return count + " " + class_7923.field_41178.method_10221(item) + " " + components.values();
    }
}
