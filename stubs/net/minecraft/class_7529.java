// Stand-in for the game's class_7529 (multi-line edit box); the real one is not available here.
package net.minecraft;

import java.util.function.Consumer;

public class class_7529 extends class_339 {
    private String text = "";
    private int maxLength = Integer.MAX_VALUE;
    private Consumer<String> changeListener = text -> {
    };

    /**
     * The placeholder is dropped here, while the game's edit box shows it when the text is empty.
     */
    public class_7529(class_327 textRenderer, int x, int y, int width, int height, class_2561 placeholder, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_44400(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changeListener.accept(this.text);
    }

    public void method_44402(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_44401(Consumer<String> changeListener) {
        this.changeListener = changeListener;
    }

    public String method_44405() {
        return text;
    }
}
