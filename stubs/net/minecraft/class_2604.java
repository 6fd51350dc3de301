// Stand-in for the game's class_2604 (entity spawn packet); the real one is not available here.
package net.minecraft;

public final class class_2604 implements class_2596<class_2602> {
    private final int entityData;
    private final class_2338 pos;

    public class_2604(class_1297 entity, int entityData, class_2338 pos) {
        this.entityData = entityData;
        this.pos = pos;
    }

    public int method_11166() {
        return entityData;
    }

    public class_2338 pos() {
        return pos;
    }
}
