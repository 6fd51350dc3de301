// Stand-in for Mojang's MapCodec (codec of fields inside a JSON object); the real one is not available here.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract A decode(JsonObject input);

    public abstract void encode(A value, JsonObject output);

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public B decode(JsonObject input) {
                return to.apply(self.decode(input));
            }

            @Override
            public void encode(B value, JsonObject output) {
                self.encode(from.apply(value), output);
            }
        };
    }
}
