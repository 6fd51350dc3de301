// Stand-in for the game's class_332 (draw context: records what is drawn); the real one is not available here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add("texture " + texture + " at " + x + "," + y + " size " + width + "x" + height + " from " + u + "," + v);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text.getString() + "\" at " + x + "," + y);
        return x;
    }

    public void method_51440(class_327 textRenderer, class_5348 text, int x, int y, int width, int color) {
        drawn.add("wrapped text \"" + text.getString() + "\" at " + x + "," + y + " width " + width);
    }
}
