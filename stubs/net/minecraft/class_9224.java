// Stand-in for the game's class_9224 (resource pack info); the real one is not available here.
package net.minecraft;

public record class_9224(class_2561 comp_2330) {
}
