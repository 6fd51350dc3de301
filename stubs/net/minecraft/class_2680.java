// Stand-in for the game's class_2680 (block state); the real one is not available here.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.Map;

public class class_2680 {
    private final Map<class_2753, Comparable<?>> values;

    public class_2680(class_2248 owner, Map<class_2753, Comparable<?>> values, MapCodec<class_2680> codec) {
        this.values = values;
    }

    public Map<class_2753, Comparable<?>> values() {
        return values;
    }
}
