// Stand-in for the game's class_757 (game renderer); the real one is not available here.
package net.minecraft;

public final class class_757 {
    private class_757() {
    }

    /** Names the shader for textured quads. */
    public static String method_34542() {
        return "position_tex";
    }
}
