/*
 * Client-only mixin into class_9824 that, at the start of each load() call, hands the target's own
 * method_61053 one extra id, pirate-radio:disposable-transmitter, paired with a fixed state
 * definition. The definition is built once, when the mixin class initialises, and reused on every
 * load.
 */
package space.cyrilin.radio.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_2960;
import net.minecraft.class_3695;
import net.minecraft.class_9824;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_9824.class)
public abstract class BlockStatesLoaderMixin {
    @Shadow private class_3695 field_52268;

    // Block state definition with a single "facing" property, registered for the transmitter model
    @Unique private static final class_2689<class_2248, class_2680> STATE_MANAGER =
            new class_2689.class_2690<class_2248, class_2680>(class_2246.field_10124)
                    .method_11667(class_2753.method_35305("facing"))
                    .method_11668(class_2248::method_9564, (block, propertyValues, mapCodec) -> {
                        return new class_2680(block, propertyValues, mapCodec);
                    });

    /**
     * Shadowed so the added id goes through the target's existing registration method rather than
     * a separate path.
     */
    @Shadow
    abstract void method_61053(class_2960 id, class_2689<class_2248, class_2680> stateManager);

    /**
     * HEAD runs this before the target's own body, on every load() call.
     */
    @Inject(
            method = "load()V",
            at = @At("HEAD")
    )
    void onLoad(CallbackInfo callbackInfo) {
        // Keep any added registrations between this labelled call and method_15407 below.
        field_52268.method_15396("pirate_radio_static_definitions");
        this.method_61053(class_2960.method_60655("pirate-radio", "disposable-transmitter"), STATE_MANAGER);
        field_52268.method_15407();
    }
}
