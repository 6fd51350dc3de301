// Stand-in for the game's class_1087 (baked model); the real one is not available here.
package net.minecraft;

public record class_1087(String model) {
}
