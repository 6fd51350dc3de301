// Stand-in for the game's class_9334 (item component types); the real one is not available here.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9279> field_49609 = class_9331.<class_9279>method_57873().method_57880();

    private class_9334() {
    }
}
