// Stand-in for the game's class_2940 (tracked data key); the real one is not available here.
package net.minecraft;

public final class class_2940<T> {
    private final int id;

    class_2940(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "TrackedData[" + id + "]";
    }
}
