// Stand-in for the game's class_1091 (model identifier); the real one is not available here.
package net.minecraft;

public record class_1091(class_2960 id, String variant) {
    @Override
    public String toString() {
        return id + "#" + variant;
    }
}
