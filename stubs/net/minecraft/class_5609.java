// Stand-in for the game's class_5609 (model part tree); the real one is not available here.
package net.minecraft;

public class class_5609 {
}
