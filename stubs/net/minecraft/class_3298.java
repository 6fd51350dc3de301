// Stand-in for the game's class_3298 (resource); the real one is not available here.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class class_3298 {
    private final class_3262 pack;
    private final URL url;

    public class_3298(class_3262 pack, URL url) {
        this.pack = pack;
        this.url = url;
    }

    public class_3262 method_45304() {
        return pack;
    }

    public InputStream method_14482() throws IOException {
        return url.openStream();
    }
}
