// Stand-in for the game's class_2596 (network packet); the real one is not available here.
package net.minecraft;

public interface class_2596<T> {
}
