// Stand-in for the Fabric API's FabricDefaultAttributeRegistry (default entity attributes); the real one is not available here.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1299;

public final class FabricDefaultAttributeRegistry {
    private static final Map<class_1299<?>, Map<String, Double>> ATTRIBUTES = new HashMap<>();

    private FabricDefaultAttributeRegistry() {
    }

    public static void register(class_1299<?> type, Map<String, Double> attributes) {
        ATTRIBUTES.put(type, attributes);
    }

    /** The attributes registered for the type, or null. */
    public static Map<String, Double> get(class_1299<?> type) {
        return ATTRIBUTES.get(type);
    }
}
