// Stand-in for the game's class_3300 (resource manager: serves assets from the classpath); the real one is not available here.
package net.minecraft;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;

public class class_3300 {
    private static final class_3262 PACK = new class_3262(new class_9224(class_2561.method_43470("Mod resources")));

    /** Resource pack folders, served before the classpath; each is titled by its folder name. */
    public final Deque<Path> packs = new ArrayDeque<>();

    public class_3298 getResourceOrThrow(class_2960 id) throws FileNotFoundException {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        for (Path pack : packs) {
            if (Files.isRegularFile(pack.resolve(path))) {
                try {
                    return new class_3298(new class_3262(new class_9224(class_2561.method_43470(pack.getFileName().toString()))),
                            pack.resolve(path).toUri().toURL());
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        URL url = class_3300.class.getResource("/" + path);
        if (url == null) {
            throw new FileNotFoundException(id.toString());
        }
        return new class_3298(PACK, url);
    }
}
