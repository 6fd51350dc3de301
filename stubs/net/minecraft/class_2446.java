// Stand-in for the game's class_2446 (recipe helpers); the real one is not available here.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class class_2446 {
    private class_2446() {
    }

    /** A criterion met once the item is in the inventory. */
    public static JsonObject method_10426(class_1792 item) {
        JsonObject predicate = new JsonObject();
        predicate.addProperty("items", String.valueOf(class_7923.field_41178.method_10221(item)));
        JsonArray items = new JsonArray();
        items.add(predicate);
        JsonObject conditions = new JsonObject();
        conditions.add("items", items);
        JsonObject criterion = new JsonObject();
        criterion.addProperty("trigger", "minecraft:inventory_changed");
        criterion.add("conditions", conditions);
        return criterion;
    }
}
