// Stand-in for the game's class_1101 (moving (ticked) sound instance); the real one is not available here.
package net.minecraft;

import java.util.Random;

public abstract class class_1101 implements class_1113 {
    protected boolean field_5446;
    protected int field_5451;
    protected float field_5442 = 1;
    protected float field_5441 = 1;
    protected boolean field_18936;
    private boolean done;

    /**
     * All three arguments are ignored here, whereas the game keeps the sound and category.
     */
    protected class_1101(class_3414 sound, class_3419 category, Random random) {
    }

    public abstract void method_16896();

    protected final void method_24876() {
        done = true;
    }

    public boolean method_4793() {
        return done;
    }

    @Override
    public float method_4781() {
        return field_5442;
    }

    @Override
    public float method_4782() {
        return field_5441;
    }

    @Override
    public class_1111 method_4776() {
        return null;
    }
}
