// Stand-in for the game's class_5348 (text that can be visited as a string); the real one is not available here.
package net.minecraft;

@FunctionalInterface
public interface class_5348 {
    String getString();

    static class_5348 method_29430(String text) {
        return () -> text;
    }
}
