// Stand-in for the game's class_1661 (player inventory: 36 slots, armour and the off hand at 40); the real one is not available here.
package net.minecraft;

public final class class_1661 {
    private final class_1799[] stacks = new class_1799[41];
    public int field_7545;

    public class_1799 method_5438(int slot) {
        class_1799 stack = stacks[slot];
        return stack == null ? class_1799.field_8037 : stack;
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }
}
