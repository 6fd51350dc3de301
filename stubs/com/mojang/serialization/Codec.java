// Stand-in for Mojang's Codec (codec: JSON in and out); the real one is not available here.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.function.Function;

/** Decoding throws IllegalArgumentException when the input does not fit. */
public interface Codec<A> {
    Codec<Float> FLOAT = new Codec<>() {
        @Override
        public Float decode(JsonElement input) {
            if (!input.isJsonPrimitive() || !input.getAsJsonPrimitive().isNumber()) {
                throw new IllegalArgumentException("Not a number: " + input);
            }
            return input.getAsFloat();
        }

        @Override
        public JsonElement encode(Float value) {
            return new JsonPrimitive(value);
        }
    };

    /**
     * This stub decodes and encodes Gson trees directly and throws on bad input. DataFixerUpper's
     * Codec works through a DynamicOps and returns a DataResult that holds any error; when
     * decoding, that result carries a Pair of the value and the remaining input.
     */
    A decode(JsonElement input);

    JsonElement encode(A value);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject input) {
                if (!input.has(name)) {
                    throw new IllegalArgumentException("No key " + name + " in " + input);
                }
                return Codec.this.decode(input.get(name));
            }

            @Override
            public void encode(A value, JsonObject output) {
                output.add(name, Codec.this.encode(value));
            }
        };
    }

    /** The encoded object names its type under "type"; that type's codec supplies the other fields. */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return new Codec<>() {
            @Override
            public E decode(JsonElement input) {
                if (!input.isJsonObject()) {
                    throw new IllegalArgumentException("Not an object: " + input);
                }
                JsonObject object = input.getAsJsonObject();
                if (!object.has("type")) {
                    throw new IllegalArgumentException("No key type in " + input);
                }
                return codec.apply(Codec.this.decode(object.get("type"))).decode(object);
            }

            @Override
            public JsonElement encode(E value) {
                A valueType = type.apply(value);
                JsonObject object = new JsonObject();
                object.add("type", Codec.this.encode(valueType));
                ((MapCodec<E>) codec.apply(valueType)).encode(value, object);
                return object;
            }
        };
    }
}
