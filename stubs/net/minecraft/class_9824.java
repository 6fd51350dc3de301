// Stand-in for the game's class_9824 (block state definition loader (target of the client mixin, which only the real loader applies)); the real one is not available here.
package net.minecraft;

public class class_9824 {
    private class_3695 field_52268;

    void method_61053(class_2960 id, class_2689<class_2248, class_2680> stateManager) {
    }

    public void load() {
    }
}
