// Stand-in for the game's class_3300 (resource manager: serves assets from the classpath); the real one is not available here.
package net.minecraft;

import java.io.FileNotFoundException;
import java.net.URL;

public class class_3300 {
    private static final class_3262 PACK = new class_3262(new class_9224(class_2561.method_43470("Mod resources")));

    public class_3298 getResourceOrThrow(class_2960 id) throws FileNotFoundException {
        URL url = class_3300.class.getResource("/assets/" + id.method_12836() + "/" + id.method_12832());
        if (url == null) {
            throw new FileNotFoundException(id.toString());
        }
        return new class_3298(PACK, url);
    }
}
