// Stand-in for the game's class_2378 (registry: entries stored by id); the real one is not available here.
package net.minecraft;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration for " + id);
        }
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    /** The entry registered under the id, or null. */
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    /** The id the entry was registered under, or null. */
    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    /** Encodes an entry as its id. */
    public Codec<T> method_39673() {
        return new Codec<>() {
            @Override
            public T decode(JsonElement input) {
                class_2960 id = class_2960.field_25139.decode(input);
                T entry = byId.get(id);
                if (entry == null) {
                    throw new IllegalArgumentException("Unknown registry key: " + id);
                }
                return entry;
            }

            @Override
            public JsonElement encode(T value) {
                class_2960 id = ids.get(value);
                if (id == null) {
                    throw new IllegalArgumentException("Unknown registry element: " + value);
                }
                return class_2960.field_25139.encode(id);
            }
        };
    }
}
