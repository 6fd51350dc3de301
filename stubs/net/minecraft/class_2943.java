// Stand-in for the game's class_2943 (tracked data value kinds); the real one is not available here.
package net.minecraft;

public final class class_2943<T> {
    public static final class_2943<String> field_13326 = new class_2943<>();
    public static final class_2943<Integer> field_13327 = new class_2943<>();

    private class_2943() {
    }
}
