// Stand-in for the game's class_5601 (entity model layer); the real one is not available here.
package net.minecraft;

public record class_5601(class_2960 id, String name) {
}
