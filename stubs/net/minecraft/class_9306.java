// Stand-in for the game's class_9306 (traded item); the real one is not available here.
package net.minecraft;

public record class_9306(class_1792 item, int count) {
}
