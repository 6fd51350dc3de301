// Stand-in for Mojang's RenderSystem (render state; there is no renderer here, so it only keeps the state it is given); the real one is not available here.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.class_2960;

public final class RenderSystem {
    public static Object shader;
    public static final float[] shaderColor = {1, 1, 1, 1};
    public static class_2960 shaderTexture;

    private RenderSystem() {
    }

    public static void setShader(Supplier<?> supplier) {
        shader = supplier.get();
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
        shaderTexture = texture;
    }
}
