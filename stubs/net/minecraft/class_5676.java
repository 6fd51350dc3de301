// Stand-in for the game's class_5676 (button cycling through values); the real one is not available here.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class class_5676<T> extends class_339 {
    private final List<T> values;
    private final Function<T, class_2561> valueToText;
    private final class_2561 optionText;
    private final class_5679<T> callback;
    private T value;

    private class_5676(int x, int y, int width, int height, class_2561 optionText, List<T> values, T value,
                       Function<T, class_2561> valueToText, class_5679<T> callback) {
        super(x, y, width, height, optionText);
        this.values = values;
        this.valueToText = valueToText;
        this.optionText = optionText;
        this.callback = callback;
        method_32605(value);
    }

    public static <T> class_5677<T> method_32606(Function<T, class_2561> valueToText) {
        return new class_5677<>(valueToText);
    }

    public void method_32605(T value) {
        this.value = value;
        method_25355(class_2561.method_43469("%s: %s", optionText, valueToText.apply(value)));
    }

    public T method_32603() {
        return value;
    }

    /** Moves on to the next value and reports it. */
    @Override
    public void method_25348(double mouseX, double mouseY) {
        // Always steps forward, while the game's button steps back one value when Shift is held.
        method_32605(values.get((values.indexOf(value) + 1) % values.size()));
        callback.onValueChange(this, value);
    }

    @FunctionalInterface
    public interface class_5679<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    public static class class_5677<T> {
        private final Function<T, class_2561> valueToText;
        private final List<T> values = new ArrayList<>();
        private T initial;

        public class_5677(Function<T, class_2561> valueToText) {
            this.valueToText = valueToText;
        }

        public class_5677<T> method_32620(Collection<T> values) {
            this.values.clear();
            this.values.addAll(values);
            return this;
        }

        /**
         * Both lists are merged into one cycle here, while the game's button cycles the
         * alternatives only while Alt is held.
         */
        public class_5677<T> method_32621(List<T> defaults, List<T> alternatives) {
            method_32620(defaults);
            values.addAll(alternatives);
            return this;
        }

        public class_5677<T> method_32619(T initial) {
            this.initial = initial;
            return this;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5679<T> callback) {
            T value = initial != null ? initial : values.get(0);
            return new class_5676<>(x, y, width, height, optionText, List.copyOf(values), value, valueToText, callback);
        }
    }
}
