// Stand-in for the game's class_3993 (goal of holding an item in hand); the real one is not available here.
package net.minecraft;

public class class_3993 extends class_1352 {
}
