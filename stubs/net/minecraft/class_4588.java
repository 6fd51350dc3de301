// Stand-in for the game's class_4588 (vertex consumer); the real one is not available here.
package net.minecraft;

public interface class_4588 {
}
