// Stand-in for the Fabric API's FabricRecipeProvider (recipe provider: writes recipes and their advancements); the real one is not available here.
package net.fabricmc.fabric.api.datagen.v1.provider;

import java.util.concurrent.CompletableFuture;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_7225;
import net.minecraft.class_8790;

public abstract class FabricRecipeProvider implements Runnable {
    private final FabricDataOutput output;

    public FabricRecipeProvider(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
        this.output = output;
    }

    public abstract void method_10419(class_8790 exporter);

    @Override
    public void run() {
        method_10419((id, category, recipe, advancement) -> {
            output.write("data/" + id.method_12836() + "/recipe/" + id.method_12832() + ".json", recipe);
            output.write("data/" + id.method_12836() + "/advancement/recipes/" + category + "/" + id.method_12832() + ".json", advancement);
        });
    }
}
