// Stand-in for the game's class_3695 (profiler); the real one is not available here.
package net.minecraft;

public interface class_3695 {
    void method_15396(String location);

    void method_15407();
}
