// Stand-in for the game's class_1297 (entity: world, position, facing angles, tracked data and removal); the real one is not available here.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    private final UUID uuid = UUID.randomUUID();
    protected final class_2945 field_6011;
    private class_243 pos = new class_243(0, 0, 0);
    /**
     * The box is null until setBoundingBox runs, whereas the game starts every entity with an
     * empty box.
     */
    private class_238 boundingBox;
    private boolean removed;
    private boolean invisible;
    private float yaw;
    private float pitch;
    public float field_5982;
    public float field_6004;
    public int field_6012;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222();
        method_5693(builder);
        field_6011 = builder.method_56914();
    }

    protected void method_5693(class_2945.class_9222 builder) {
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_243 method_19538() {
        return pos;
    }

    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
    }

    public class_238 method_5829() {
        return boundingBox;
    }

    protected void setBoundingBox(class_238 box) {
        boundingBox = box;
    }

    public void method_5773() {
        // Only the age counts up here, while the game's tick also runs the full base entity tick.
        field_6012++;
    }

    public void method_31472() {
        removed = true;
    }

    public boolean method_31481() {
        return removed;
    }

    public boolean method_5805() {
        return !removed;
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public boolean method_5767() {
        return invisible;
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public float method_43078() {
        return 0;
    }

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    public void method_32875(class_5712 event, class_1297 emitter) {
        world.method_43275(emitter, event, pos);
    }

    /** Writes the whole entity: its position and then its own data. */
    public class_2487 method_5647(class_2487 nbt) {
        // The position goes in as one comma-joined string, while the game writes a list of three
        // doubles plus rotation, motion, UUID and more.
        nbt.method_10582("Pos", pos.field_1352 + "," + pos.field_1351 + "," + pos.field_1350);
        method_5652(nbt);
        return nbt;
    }

    /** Reads what method_5647 wrote. */
    public void method_5651(class_2487 nbt) {
        String[] xyz = nbt.method_10558("Pos").split(",");
        if (xyz.length == 3) {
            method_5814(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
        }
        method_5749(nbt);
    }

    protected void method_5652(class_2487 nbt) {
    }

    protected void method_5749(class_2487 nbt) {
    }

    public class_2596<class_2602> method_18002(class_3231 entry) {
        return new class_2604(this, 0, new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350)));
    }

    public void method_31471(class_2604 packet) {
    }
}
