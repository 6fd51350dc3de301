// Stand-in for the game's class_1921 (render layer); the real one is not available here.
package net.minecraft;

public record class_1921(String name) {
}
