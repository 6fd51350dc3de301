// Stand-in for the game's class_4587 (matrix stack); the real one is not available here.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f()));
    }

    public void method_22903() {
        stack.push(new class_4665(new Matrix4f(stack.peek().matrix())));
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_22904(double x, double y, double z) {
        stack.peek().matrix().translate((float) x, (float) y, (float) z);
    }

    public void method_46416(float x, float y, float z) {
        stack.peek().matrix().translate(x, y, z);
    }

    public void method_22907(Quaternionf rotation) {
        stack.peek().matrix().rotate(rotation);
    }

    public class_4665 method_23760() {
        return stack.peek();
    }

    public int depth() {
        return stack.size();
    }

    /**
     * The game's entry also holds a normal matrix that rotations update; this one has only the
     * position matrix.
     */
    public record class_4665(Matrix4f matrix) {
    }
}
