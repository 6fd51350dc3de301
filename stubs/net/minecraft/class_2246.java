// Stand-in for the game's class_2246 (vanilla blocks); the real one is not available here.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248();

    private class_2246() {
    }
}
