// Stand-in for the game's class_1530 (entity attached to a block face); the real one is not available here.
package net.minecraft;

public abstract class class_1530 extends class_1297 {
    protected class_2350 field_7099 = class_2350.field_11035;
    private class_2338 attachedPos;

    protected class_1530(class_1299<? extends class_1530> type, class_1937 world) {
        super(type, world);
    }

    protected class_1530(class_1299<? extends class_1530> type, class_1937 world, class_2338 pos) {
        this(type, world);
        attachedPos = pos;
    }

    protected void method_6892(class_2350 facing) {
        // Unlike the game, this stub neither checks the side nor turns the entity's yaw to match
        // it.
        field_7099 = facing;
        method_6895();
    }

    /** Moves the entity and its box onto the attached block face. */
    protected void method_6895() {
        class_238 box = method_59943(attachedPos, field_7099);
        method_5814((box.minX() + box.maxX()) / 2, (box.minY() + box.maxY()) / 2, (box.minZ() + box.maxZ()) / 2);
        setBoundingBox(box);
    }

    protected abstract class_238 method_59943(class_2338 pos, class_2350 side);

    public abstract boolean method_6888();

    public abstract void method_6889(class_1297 breaker);

    public abstract void method_6894();

    public class_2338 method_59940() {
        return attachedPos;
    }

    public class_2350 method_5735() {
        return field_7099;
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("TileX", attachedPos.x());
        nbt.method_10569("TileY", attachedPos.y());
        nbt.method_10569("TileZ", attachedPos.z());
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        attachedPos = new class_2338(nbt.method_10550("TileX"), nbt.method_10550("TileY"), nbt.method_10550("TileZ"));
    }

    @Override
    public void method_31471(class_2604 packet) {
        attachedPos = packet.pos();
    }
}
