// Stand-in for the game's class_1937 (world: its entities, game events and client flag); the real one is not available here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    public final boolean field_9236;
    private final List<class_1297> entities = new ArrayList<>();
    public final List<class_5712> gameEvents = new ArrayList<>();

    public class_1937(boolean isClient) {
        field_9236 = isClient;
    }

    public boolean method_8608() {
        return field_9236;
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    /** The entities not yet removed. */
    public Iterable<class_1297> method_18112() {
        entities.removeIf(class_1297::method_31481);
        return List.copyOf(entities);
    }

    public void method_43275(class_1297 entity, class_5712 event, class_243 pos) {
        gameEvents.add(event);
    }
}
