// Stand-in for the game's class_333 (narrator texts); the real one is not available here.
package net.minecraft;

public final class class_333 {
    public static final class_2561 field_18967 = class_2561.method_43470("");

    private class_333() {
    }
}
