// Stand-in for the game's class_7225 (registry lookups); the real one is not available here.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
