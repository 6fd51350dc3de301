// Stand-in for the Fabric API's FabricModelProvider (model provider: writes item models); the real one is not available here.
package net.fabricmc.fabric.api.datagen.v1.provider;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_4910;
import net.minecraft.class_4915;

public abstract class FabricModelProvider implements Runnable {
    private final FabricDataOutput output;

    public FabricModelProvider(FabricDataOutput output) {
        this.output = output;
    }

    public abstract void generateBlockStateModels(class_4910 blockStateModelGenerator);

    public abstract void generateItemModels(class_4915 itemModelGenerator);

    @Override
    public void run() {
        // Block state output is dropped here, while the Fabric API also writes block states and
        // block models.
        generateBlockStateModels(new class_4910());
        class_4915 items = new class_4915();
        generateItemModels(items);
        items.models().forEach((id, json) ->
                output.write("assets/" + id.method_12836() + "/models/item/" + id.method_12832() + ".json", json));
    }
}
