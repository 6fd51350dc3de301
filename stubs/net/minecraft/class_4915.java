// Stand-in for the game's class_4915 (item model generator); the real one is not available here.
package net.minecraft;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_4915 {
    private final Map<class_2960, JsonObject> models = new LinkedHashMap<>();

    /** An item model made from the template, with the item's own texture. */
    public void method_25733(class_1792 item, class_4942 model) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        models.put(id, model.upload(class_2960.method_60655(id.method_12836(), "item/" + id.method_12832())));
    }

    public Map<class_2960, JsonObject> models() {
        return models;
    }
}
