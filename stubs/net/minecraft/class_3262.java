// Stand-in for the game's class_3262 (resource pack); the real one is not available here.
package net.minecraft;

public class class_3262 {
    private final class_9224 info;

    public class_3262(class_9224 info) {
        this.info = info;
    }

    public class_9224 method_56926() {
        return info;
    }
}
