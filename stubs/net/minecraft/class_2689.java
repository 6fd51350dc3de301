// Stand-in for the game's class_2689 (state definition: properties and every state); the real one is not available here.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class class_2689<O, S> {
    private final List<class_2753> properties;
    private final List<S> states;

    private class_2689(List<class_2753> properties, List<S> states) {
        this.properties = properties;
        this.states = states;
    }

    public List<class_2753> method_11659() {
        return properties;
    }

    public List<S> method_11662() {
        return states;
    }

    @FunctionalInterface
    public interface class_2691<O, S> {
        S create(O owner, Map<class_2753, Comparable<?>> values, MapCodec<S> codec);
    }

    public static class class_2690<O, S> {
        private final O owner;
        private final List<class_2753> properties = new ArrayList<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        public class_2690<O, S> method_11667(class_2753... properties) {
            // No check of property names, duplicate names or properties with fewer than two
            // values; the game's builder throws on each.
            this.properties.addAll(List.of(properties));
            return this;
        }

        /** Builds one state for every combination of property values. */
        public class_2689<O, S> method_11668(Function<O, S> defaultStateGetter, class_2691<O, S> factory) {
            List<Map<class_2753, Comparable<?>>> combinations = new ArrayList<>();
            combinations.add(Map.of());
            for (class_2753 property : properties) {
                List<Map<class_2753, Comparable<?>>> next = new ArrayList<>();
                for (Map<class_2753, Comparable<?>> combination : combinations) {
                    for (class_2350 value : property.values()) {
                        Map<class_2753, Comparable<?>> values = new HashMap<>(combination);
                        values.put(property, value);
                        next.add(values);
                    }
                }
                combinations = next;
            }
            List<S> states = new ArrayList<>();
            for (Map<class_2753, Comparable<?>> values : combinations) {
                states.add(factory.create(owner, values, null));
            }
            return new class_2689<>(List.copyOf(properties), states);
        }
    }
}
