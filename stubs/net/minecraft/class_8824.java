// Stand-in for the game's class_8824 (text codecs); the real one is not available here.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

/**
 * Both codecs keep only the plain string and drop any style; the game's JSON text codec also
 * accepts objects and arrays, which fail here.
 */
public final class class_8824 {
    /** Text as its plain string. */
    public static final Codec<class_2561> field_46598 = new Codec<>() {
        @Override
        public class_2561 decode(JsonElement input) {
            if (!input.isJsonPrimitive()) {
                throw new IllegalArgumentException("Not a text: " + input);
            }
            return class_2561.method_43470(input.getAsString());
        }

        @Override
        public JsonElement encode(class_2561 value) {
            return new JsonPrimitive(value.getString());
        }
    };

    public static final class_9139<class_9129, class_2561> field_48540 = new class_9139<>() {
        @Override
        public class_2561 decode(class_9129 buf) {
            return class_2561.method_43470(class_9135.field_48554.decode(buf));
        }

        @Override
        public void encode(class_9129 buf, class_2561 value) {
            class_9135.field_48554.encode(buf, value.getString());
        }
    };

    private class_8824() {
    }
}
