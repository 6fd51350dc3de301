// Stand-in for the game's class_5712 (game event); the real one is not available here.
package net.minecraft;

public final class class_5712 {
    public static final class_5712 field_28738 = new class_5712("entity_place");
    public static final class_5712 field_28733 = new class_5712("block_change");

    private final String name;

    private class_5712(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
