// Stand-in for the game's class_927 (mob entity renderer); the real one is not available here.
package net.minecraft;

public abstract class class_927<T extends class_1308, M> extends class_897<T> {
    protected class_927(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx);
    }
}
