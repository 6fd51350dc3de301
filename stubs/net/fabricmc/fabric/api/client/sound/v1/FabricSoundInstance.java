// Stand-in for the Fabric API's FabricSoundInstance (sound instance with its own audio stream); the real one is not available here.
package net.fabricmc.fabric.api.client.sound.v1;

import java.util.concurrent.CompletableFuture;
import net.minecraft.class_2960;
import net.minecraft.class_4234;
import net.minecraft.class_4237;

public interface FabricSoundInstance {
    class_2960 EMPTY_SOUND = class_2960.method_60655("fabric", "empty");

    CompletableFuture<class_4234> getAudioStream(class_4237 loader, class_2960 id, boolean repeatInstantly);
}
