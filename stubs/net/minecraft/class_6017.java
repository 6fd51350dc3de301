// Stand-in for the game's class_6017 (float supplier); the real one is not available here.
package net.minecraft;

import java.util.Random;

@FunctionalInterface
public interface class_6017 {
    float get(Random random);
}
