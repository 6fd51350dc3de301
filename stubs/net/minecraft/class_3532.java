// Stand-in for the game's class_3532 (math helpers); the real one is not available here.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /** Wraps an angle into -180..179. */
    public static int method_15392(int degrees) {
        int wrapped = Math.floorMod(degrees, 360);
        return wrapped >= 180 ? wrapped - 360 : wrapped;
    }

    public static int method_15340(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
