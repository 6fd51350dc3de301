// Stand-in for the game's class_897 (entity renderer); the real one is not available here.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected class_897(class_5617.class_5618 ctx) {
    }

    public abstract class_2960 method_3931(T entity);

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
    }

    public class_243 method_23169(T entity, float tickDelta) {
        return new class_243(0, 0, 0);
    }
}
