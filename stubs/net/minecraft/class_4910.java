// Stand-in for the game's class_4910 (block state model generator); the real one is not available here.
package net.minecraft;

public class class_4910 {
}
