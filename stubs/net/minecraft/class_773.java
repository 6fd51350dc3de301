// Stand-in for the game's class_773 (block models); the real one is not available here.
package net.minecraft;

public class class_773 {
    private final class_1092 modelManager = new class_1092();

    public class_1092 method_3333() {
        return modelManager;
    }
}
