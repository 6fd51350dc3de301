// Stand-in for the game's class_1352 (AI goal); the real one is not available here.
package net.minecraft;

public class class_1352 {
}
