// Stand-in for the game's class_1311 (spawn group); the real one is not available here.
package net.minecraft;

public enum class_1311 {
    field_17715
}
