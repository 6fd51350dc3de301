// Stand-in for the game's class_243 (3D vector); the real one is not available here.
package net.minecraft;

/**
 * Lacks equals and hashCode: equal coordinates still make unequal vectors in this stub, unlike the
 * game's class, which compares them.
 */
public class class_243 {
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    public static class_243 method_24953(class_2338 pos) {
        return new class_243(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5);
    }

    public class_243 method_43206(class_2350 direction, double distance) {
        return new class_243(field_1352 + direction.method_10148() * distance, field_1351 + direction.method_10164() * distance,
                field_1350 + direction.method_10165() * distance);
    }

    public double method_1025(class_243 other) {
        double dx = other.field_1352 - field_1352;
        double dy = other.field_1351 - field_1351;
        double dz = other.field_1350 - field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_10216() {
        return field_1352;
    }

    public double method_10214() {
        return field_1351;
    }

    public double method_10215() {
        return field_1350;
    }

    @Override
    public String toString() {
        return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")";
    }
}
