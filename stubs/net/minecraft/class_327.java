// Stand-in for the game's class_327 (text renderer); the real one is not available here.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;
}
