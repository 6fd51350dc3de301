// Stand-in for the game's class_1795 (item that places a decoration entity); the real one is not available here.
package net.minecraft;

public class class_1795 extends class_1792 {
    public class_1795(class_1299<? extends class_1530> type, class_1792.class_1793 settings) {
        super(settings);
    }

    protected boolean method_7834(class_1657 player, class_2350 side, class_1799 stack, class_2338 pos) {
        return player.method_7343(pos, side, stack);
    }
}
