// Stand-in for the game's class_1308 (mob entity: goals and movement ticks); the real one is not available here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1308 extends class_1297 {
    protected final class_1355 field_6201 = new class_1355();

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    /** Attribute name to base value. */
    public static Map<String, Double> method_26828() {
        return new HashMap<>();
    }

    protected void method_5959() {
    }

    public void method_6007() {
    }
}
