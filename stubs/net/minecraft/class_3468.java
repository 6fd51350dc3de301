// Stand-in for the game's class_3468 (statistics); the real one is not available here.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_1792> field_15372 = new class_3448<>();

    private class_3468() {
    }
}
