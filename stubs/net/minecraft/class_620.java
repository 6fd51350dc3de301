// Stand-in for the game's class_620 (villager-like entity model); the real one is not available here.
package net.minecraft;

public class class_620<T> {
    public class_620(class_5607 root) {
    }

    public static class_5609 method_32064() {
        return new class_5609();
    }
}
