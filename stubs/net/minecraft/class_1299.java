// Stand-in for the game's class_1299 (entity type); the real one is not available here.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    private final String id;

    private class_1299(String id) {
        this.id = id;
    }

    /** Merges the stack's entity data into the entity, as if it had been saved with it. */
    public static void method_5881(class_1937 world, class_1657 player, class_1297 entity, class_9279 nbt) {
        class_2487 data = entity.method_5647(new class_2487());
        entity.method_5651(data.method_10543(nbt.nbt()));
    }

    @Override
    public String toString() {
        return "EntityType[" + id + "]";
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static final class class_1300<T extends class_1297> {
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>();
        }

        public class_1300<T> method_17687(float width, float height) {
            return this;
        }

        public class_1300<T> method_55687(float eyeHeight) {
            return this;
        }

        public class_1300<T> method_27299(int maxTrackingRange) {
            return this;
        }

        public class_1300<T> method_27300(int trackingTickInterval) {
            return this;
        }

        public class_1299<T> method_5905(String id) {
            return new class_1299<>(id);
        }
    }
}
