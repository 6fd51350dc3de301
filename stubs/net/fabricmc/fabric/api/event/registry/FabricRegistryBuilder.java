// Stand-in for the Fabric API's FabricRegistryBuilder (registry builder); the real one is not available here.
package net.fabricmc.fabric.api.event.registry;

import net.minecraft.class_2378;
import net.minecraft.class_5321;

public final class FabricRegistryBuilder<T> {
    private FabricRegistryBuilder() {
    }

    public static <T> FabricRegistryBuilder<T> createSimple(class_5321<class_2378<T>> key) {
        return new FabricRegistryBuilder<>();
    }

    public FabricRegistryBuilder<T> attribute(RegistryAttribute attribute) {
        return this;
    }

    public class_2378<T> buildAndRegister() {
        return new class_2378<>();
    }
}
