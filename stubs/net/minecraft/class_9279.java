// Stand-in for the game's class_9279 (NBT item component); the real one is not available here.
package net.minecraft;

public final class class_9279 {
    public static final class_9279 field_49302 = new class_9279(new class_2487());

    private final class_2487 nbt;

    public class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    public boolean method_57458() {
        return nbt.isEmpty();
    }

    public class_2487 nbt() {
        return nbt;
    }
}
