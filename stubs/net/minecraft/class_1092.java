// Stand-in for the game's class_1092 (baked model manager: models from the block state definitions on the classpath); the real one is not available here.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class class_1092 {
    public static final class_1087 MISSING = new class_1087("minecraft:builtin/missing");

    /** The model that the variant of the block state definition names, or the missing model. */
    public class_1087 method_4742(class_1091 id) {
        String path = "/assets/" + id.id().method_12836() + "/blockstates/" + id.id().method_12832() + ".json";
        try (InputStream in = class_1092.class.getResourceAsStream(path)) {
            if (in == null) {
                return MISSING;
            }
            JsonObject variants = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("variants");
            JsonObject variant = variants == null ? null : variants.getAsJsonObject(id.variant());
            return variant == null ? MISSING : new class_1087(variant.get("model").getAsString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
