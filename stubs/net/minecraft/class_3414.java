// Stand-in for the game's class_3414 (sound event); the real one is not available here.
package net.minecraft;

public record class_3414(class_2960 id) {
}
