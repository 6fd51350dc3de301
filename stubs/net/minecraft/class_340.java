// Stand-in for the game's class_340 (debug overlay); the real one is not available here.
package net.minecraft;

public class class_340 {
    public boolean visible;

    public boolean method_53536() {
        return visible;
    }
}
