// Stand-in for the game's class_1111 (sound definition); the real one is not available here.
package net.minecraft;

public class class_1111 {
    private final class_2960 id;

    public class_1111(class_2960 id, class_6017 volume, class_6017 pitch, int weight, class_1112 registrationType,
                      boolean stream, boolean preload, int attenuation) {
        this.id = id;
    }

    public class_2960 id() {
        return id;
    }

    public enum class_1112 {
        field_5473
    }
}
