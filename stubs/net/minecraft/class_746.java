// Stand-in for the game's class_746 (client player); the real one is not available here.
package net.minecraft;

public class class_746 extends class_1657 {
    public final class_1937 field_17892;

    public class_746(class_1937 world) {
        super(world);
        field_17892 = world;
    }
}
