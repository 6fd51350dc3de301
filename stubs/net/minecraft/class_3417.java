// Stand-in for the game's class_3417 (vanilla sound events); the real one is not available here.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_42593 = new class_3414(class_2960.method_60655("minecraft", "empty"));

    private class_3417() {
    }
}
