// Stand-in for the game's class_1723 (player screen handler); the real one is not available here.
package net.minecraft;

public final class class_1723 {
    public static final class_2960 field_21668 = class_2960.method_60655("minecraft", "textures/atlas/blocks.png");

    private class_1723() {
    }
}
