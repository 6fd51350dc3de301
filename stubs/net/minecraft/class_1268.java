// Stand-in for the game's class_1268 (hand); the real one is not available here.
package net.minecraft;

public enum class_1268 {
    field_5808,
    field_5810
}
