// Stand-in for the game's class_315 (game options); the real one is not available here.
package net.minecraft;

public class class_315 {
    private final class_7172<String> soundDevice = new class_7172<>("");

    public class_7172<String> method_42477() {
        return soundDevice;
    }
}
