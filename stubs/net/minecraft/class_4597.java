// Stand-in for the game's class_4597 (vertex consumer provider); the real one is not available here.
package net.minecraft;

@FunctionalInterface
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);
}
