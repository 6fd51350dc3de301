// Stand-in for the game's class_3445 (statistic); the real one is not available here.
package net.minecraft;

public record class_3445<T>(T value) {
}
