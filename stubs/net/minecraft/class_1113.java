// Stand-in for the game's class_1113 (sound instance); the real one is not available here.
package net.minecraft;

import java.util.Random;
import net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance;

public interface class_1113 extends FabricSoundInstance {
    static Random method_43221() {
        return new Random();
    }

    float method_4781();

    float method_4782();

    class_1111 method_4776();
}
