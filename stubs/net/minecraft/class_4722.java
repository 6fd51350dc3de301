// Stand-in for the game's class_4722 (textured render layers); the real one is not available here.
package net.minecraft;

public final class class_4722 {
    private static final class_1921 BLOCK = new class_1921("block");

    private class_4722() {
    }

    public static class_1921 method_24073() {
        return BLOCK;
    }
}
