// Stand-in for the game's class_2561 (text: literal or translated from the loaded language files); the real one is not available here.
package net.minecraft;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class class_2561 implements class_5348 {
    private static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, null, new Object[0]);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args.clone());
    }

    /** Adds a language file's key to text pairs. */
    public static void addTranslations(Map<String, String> translations) {
        TRANSLATIONS.putAll(translations);
    }

    /** The text of a literal, null for a translatable text. */
    public String method_54160() {
        return literal;
    }

    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        String format = TRANSLATIONS.getOrDefault(key, key);
        Object[] shown = Arrays.stream(args).map(arg -> arg instanceof class_5348 text ? text.getString() : arg).toArray();
        try {
            // String.format accepts any conversion, such as %d; the game's translated text fills
            // only %s and %n$s and shows the raw translation for any other.
            return String.format(format, shown);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2561 text && Objects.equals(text.literal, literal) && Objects.equals(text.key, key)
                && Arrays.equals(text.args, args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
