/*
 * Builds and registers the electronics trader and disposable transmitter entity types under
 * mod-namespaced keys. Both share the same spawn group and a tracking range of 10. The trader is
 * 0.6 by 1.95 with eye height 1.62. The transmitter is 0.5 by 0.5 with eye height 0 and a tracking
 * update interval of Integer.MAX_VALUE.
 */
package space.cyrilin.radio

import net.fabricmc.fabric.api.`object`.builder.v1.entity.FabricDefaultAttributeRegistry
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1308
import net.minecraft.class_1311
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_5321
import net.minecraft.class_7923
import net.minecraft.class_7924
import space.cyrilin.radio.entity.DisposableTransmitterEntity
import space.cyrilin.radio.entity.ElectronicsTraderEntity

object PirateRadioEntityTypes {
    val ELECTRONICS_TRADER_KEY = class_5321.method_29179(class_7924.field_41266,
        class_2960.method_60655(PirateRadio.MOD_ID, "electronics-trader"))
    val ELECTRONICS_TRADER = register(
        class_1299.class_1300.method_5903(::ElectronicsTraderEntity, class_1311.field_17715)
            .method_17687(0.6f, 1.95f)
            .method_55687(1.62f).method_27299(10),
        ELECTRONICS_TRADER_KEY
    )

    val DISPOSABLE_TRANSMITTER_KEY = class_5321.method_29179(class_7924.field_41266,
        class_2960.method_60655(PirateRadio.MOD_ID, "disposable-transmitter"))
    val DISPOSABLE_TRANSMITTER = register(
        class_1299.class_1300.method_5903(::DisposableTransmitterEntity, class_1311.field_17715)
            .method_17687(0.5f, 0.5f).method_55687(0.0f)
            .method_27299(10).method_27300(Integer.MAX_VALUE),
        DISPOSABLE_TRANSMITTER_KEY
    )

    /**
     * Builds the type using the key's path as its id string, for example "electronics-trader", and
     * stores it in the entity type registry under the key's full id. The cast back to
     * class_1299<T> is unchecked because the registry call returns the wildcard type.
     */
    fun <T : class_1297> register(entityTypeBuilder : class_1299.class_1300<T>,
                              registryKey : class_5321<class_1299<*>>) :
            class_1299<T> {
        @Suppress("UNCHECKED_CAST")
        return class_2378.method_10230(class_7923.field_41177, registryKey.method_29177(),
            entityTypeBuilder.method_5905(registryKey.method_29177().method_12832())) as class_1299<T>
    }


    /**
     * Gives the trader the standard mob attribute set; the transmitter gets none here. Calling it
     * also loads the object, which runs both registrations if they have not already run.
     */
    fun initialize() {
        FabricDefaultAttributeRegistry.register(ELECTRONICS_TRADER,
            class_1308.method_26828())
    }
}
