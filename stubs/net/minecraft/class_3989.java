// Stand-in for the game's class_3989 (wandering trader: offers and despawn delay); the real one is not available here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3989 extends class_1308 {
    private List<class_1914> offers;
    private int despawnDelay;

    public class_3989(class_1299<? extends class_3989> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5959() {
        field_6201.method_6497(0, new class_3993());
        field_6201.method_6497(0, new class_3993());
        field_6201.method_6497(1, new class_1352());
    }

    protected void method_7237() {
    }

    public List<class_1914> method_8264() {
        if (offers == null) {
            offers = new ArrayList<>();
            method_7237();
        }
        return offers;
    }

    public void method_18013(int despawnDelay) {
        this.despawnDelay = despawnDelay;
    }

    public int method_18014() {
        return despawnDelay;
    }

    /** Counts a positive despawn delay down on the server and removes the trader at zero. */
    @Override
    public void method_6007() {
        if (!method_37908().field_9236 && despawnDelay > 0 && --despawnDelay == 0) {
            method_31472();
        }
    }
}
