// Stand-in for the game's class_5699 (extra codecs); the real one is not available here.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

public final class class_5699 {
    private class_5699() {
    }

    /** An int codec that refuses values outside min..max both ways. */
    public static Codec<Integer> method_48766(int min, int max) {
        return new Codec<>() {
            @Override
            public Integer decode(JsonElement input) {
                if (!input.isJsonPrimitive() || !input.getAsJsonPrimitive().isNumber()) {
                    throw new IllegalArgumentException("Not a number: " + input);
                }
                return check(input.getAsInt());
            }

            @Override
            public JsonElement encode(Integer value) {
                return new JsonPrimitive(check(value));
            }

            private int check(int value) {
                if (value < min || value > max) {
                    throw new IllegalArgumentException("Value " + value + " outside of range [" + min + ":" + max + "]");
                }
                return value;
            }
        };
    }
}
