// Stand-in for the game's class_3419 (sound category); the real one is not available here.
package net.minecraft;

public enum class_3419 {
    field_15253
}
