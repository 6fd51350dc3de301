// Stand-in for the game's class_2350 (direction); the real one is not available here.
package net.minecraft;

public enum class_2350 {
    field_11033(-1, 0, -1, 0, class_2351.field_11052),
    field_11036(-1, 0, 1, 0, class_2351.field_11052),
    field_11043(2, 0, 0, -1, class_2351.field_11051),
    field_11035(0, 0, 0, 1, class_2351.field_11051),
    field_11039(1, -1, 0, 0, class_2351.field_11048),
    field_11034(3, 1, 0, 0, class_2351.field_11048);

    private final int horizontal;
    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;
    private final class_2351 axis;

    class_2350(int horizontal, int offsetX, int offsetY, int offsetZ, class_2351 axis) {
        this.horizontal = horizontal;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.axis = axis;
    }

    public static class_2350 method_10143(int id) {
        return values()[Math.floorMod(id, 6)];
    }

    public int method_10146() {
        return ordinal();
    }

    public int method_10161() {
        return horizontal;
    }

    public class_2351 method_10166() {
        return axis;
    }

    public class_2352 method_10171() {
        return offsetX + offsetY + offsetZ > 0 ? class_2352.POSITIVE : class_2352.NEGATIVE;
    }

    public int method_10148() {
        return offsetX;
    }

    public int method_10164() {
        return offsetY;
    }

    public int method_10165() {
        return offsetZ;
    }

    public enum class_2351 {
        field_11048,
        field_11052,
        field_11051;

        public boolean method_10179() {
            return this != field_11052;
        }

        public boolean method_10178() {
            return this == field_11052;
        }
    }

    public enum class_2352 {
        POSITIVE(1),
        NEGATIVE(-1);

        private final int offset;

        class_2352(int offset) {
            this.offset = offset;
        }

        public int method_10181() {
            return offset;
        }
    }
}
