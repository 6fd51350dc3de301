// Stand-in for the game's class_2602 (client play packet listener); the real one is not available here.
package net.minecraft;

public interface class_2602 {
}
