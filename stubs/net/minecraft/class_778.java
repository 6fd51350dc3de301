// Stand-in for the game's class_778 (block model renderer: records what it draws); the real one is not available here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public class class_778 {
    public record Draw(class_1087 model, Matrix4f matrix) {
    }

    public final List<Draw> drawn = new ArrayList<>();

    public void method_3367(class_4587.class_4665 entry, class_4588 vertexConsumer, class_2680 state, class_1087 model,
                            float red, float green, float blue, int light, int overlay) {
        drawn.add(new Draw(model, new Matrix4f(entry.matrix())));
    }
}
