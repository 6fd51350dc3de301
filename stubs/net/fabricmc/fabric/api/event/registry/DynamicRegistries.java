// Stand-in for the Fabric API's DynamicRegistries (dynamic registries); the real one is not available here.
package net.fabricmc.fabric.api.event.registry;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2378;
import net.minecraft.class_5321;

public final class DynamicRegistries {
    private static final Map<class_5321<?>, Codec<?>> SYNCED = new HashMap<>();

    private DynamicRegistries() {
    }

    public static <T> void registerSynced(class_5321<? extends class_2378<T>> key, Codec<T> codec) {
        if (SYNCED.putIfAbsent(key, codec) != null) {
            throw new IllegalStateException("Dynamic registry already registered: " + key);
        }
    }

    /** The codec the synced registry was registered with, or null. */
    public static Codec<?> syncedCodec(class_5321<?> key) {
        return SYNCED.get(key);
    }
}
