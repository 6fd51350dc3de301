// Stand-in for the game's class_4237 (sound loader); the real one is not available here.
package net.minecraft;

public class class_4237 {
}
