// Stand-in for the game's class_8790 (recipe exporter); the real one is not available here.
package net.minecraft;

import com.google.gson.JsonObject;

@FunctionalInterface
public interface class_8790 {
    void accept(class_2960 id, String category, JsonObject recipe, JsonObject advancement);
}
