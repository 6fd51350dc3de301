// Stand-in for the game's class_2960 (resource identifier); the real one is not available here.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

public final class class_2960 {
    public static final Codec<class_2960> field_25139 = new Codec<>() {
        @Override
        public class_2960 decode(JsonElement input) {
            if (!input.isJsonPrimitive() || !input.getAsJsonPrimitive().isString()) {
                throw new IllegalArgumentException("Not an identifier: " + input);
            }
            String text = input.getAsString();
            int colon = text.indexOf(':');
            return colon < 0 ? method_60655("minecraft", text) : method_60655(text.substring(0, colon), text.substring(colon + 1));
        }

        @Override
        public JsonElement encode(class_2960 value) {
            return new JsonPrimitive(value.toString());
        }
    };

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        // No character check here; the game's identifier throws when the namespace or path holds a
        // character it does not allow, such as an upper-case letter.
        return new class_2960(namespace, path);
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
