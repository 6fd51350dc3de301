// Stand-in for the game's class_2450 (shapeless recipe builder); the real one is not available here.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public final class class_2450 {
    private final class_7800 category;
    private final class_1792 output;
    private final List<class_1792> inputs = new ArrayList<>();
    private final JsonObject criteria = new JsonObject();

    private class_2450(class_7800 category, class_1792 output) {
        this.category = category;
        this.output = output;
    }

    public static class_2450 method_10447(class_7800 category, class_1792 output) {
        return new class_2450(category, output);
    }

    public class_2450 method_10454(class_1792 input) {
        inputs.add(input);
        return this;
    }

    public class_2450 method_10442(String name, JsonObject criterion) {
        criteria.add(name, criterion);
        return this;
    }

    /** Hands the recipe, named after its output, and the advancement that unlocks it to the exporter. */
    public void method_10431(class_8790 exporter) {
        // No criterion is required here; the game's builder throws an IllegalStateException when
        // none was added.
        class_2960 id = class_7923.field_41178.method_10221(output);
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shapeless");
        recipe.addProperty("category", category.toString());
        JsonArray ingredients = new JsonArray();
        for (class_1792 input : inputs) {
            JsonObject ingredient = new JsonObject();
            ingredient.addProperty("item", String.valueOf(class_7923.field_41178.method_10221(input)));
            ingredients.add(ingredient);
        }
        recipe.add("ingredients", ingredients);
        JsonObject result = new JsonObject();
        result.addProperty("count", 1);
        result.addProperty("id", id.toString());
        recipe.add("result", result);

        JsonObject advancement = new JsonObject();
        advancement.add("criteria", criteria.deepCopy());
        // Only the added criteria form the single any-of requirement; the game's builder also adds
        // a has_the_recipe criterion, met once the recipe is unlocked.
        JsonArray anyOf = new JsonArray();
        criteria.keySet().forEach(anyOf::add);
        JsonArray requirements = new JsonArray();
        requirements.add(anyOf);
        advancement.add("requirements", requirements);
        JsonObject rewards = new JsonObject();
        JsonArray recipes = new JsonArray();
        recipes.add(id.toString());
        rewards.add("recipes", recipes);
        advancement.add("rewards", rewards);
        exporter.accept(id, category.toString(), recipe, advancement);
    }
}
