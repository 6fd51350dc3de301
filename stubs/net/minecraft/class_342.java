// Stand-in for the game's class_342 (single-line text field); the real one is not available here.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Predicate<String> textPredicate = text -> true;
    private Consumer<String> changedListener;
    private int editableColor = 0xE0E0E0;

    public class_342(class_327 textRenderer, int width, int height, class_2561 text) {
        super(0, 0, width, height, text);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            onChanged();
        }
    }

    /** Replaces the text, if the predicate accepts it. */
    public void method_1852(String text) {
        if (textPredicate.test(text)) {
            this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
            onChanged();
        }
    }

    /** Types at the end of the text; refused when the predicate rejects the result. */
    public void method_1867(String typed) {
        String next = text + typed;
        next = next.length() > maxLength ? next.substring(0, maxLength) : next;
        if (textPredicate.test(next)) {
            text = next;
            onChanged();
        }
    }

    public String method_1882() {
        return text;
    }

    public void method_1890(Predicate<String> textPredicate) {
        this.textPredicate = textPredicate;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_1868(int color) {
        editableColor = color;
    }

    public int editableColor() {
        return editableColor;
    }

    private void onChanged() {
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }
}
