/*
 * Generates the crafting recipe for the disposable transmitter during data generation.
 */
package space.cyrilin.radio.client

import java.util.concurrent.CompletableFuture
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput
import net.fabricmc.fabric.api.datagen.v1.provider.FabricRecipeProvider
import net.minecraft.class_2446
import net.minecraft.class_2450
import net.minecraft.class_7225
import net.minecraft.class_7800
import net.minecraft.class_8790
import space.cyrilin.radio.PirateRadioItems

@Environment(EnvType.CLIENT)
class PirateRadioRecipeGenerator(output: FabricDataOutput?, registriesFuture: CompletableFuture<class_7225.class_7874>?) :
    FabricRecipeProvider(output, registriesFuture) {
    /**
     * Builds one recipe that turns one SBC, one WIRE and one POWERBANK into a
     * DISPOSABLE_TRANSMITTER, ties it to the "has_sbc" criterion on holding an SBC, and passes it
     * to the exporter; without method_10431 nothing is written.
     */
    override fun method_10419(exporter: class_8790) {
        class_2450.method_10447(class_7800.field_40642, PirateRadioItems.DISPOSABLE_TRANSMITTER)
            .method_10454(PirateRadioItems.SBC)
            .method_10454(PirateRadioItems.WIRE)
            .method_10454(PirateRadioItems.POWERBANK)
            .method_10442("has_sbc", class_2446.method_10426(PirateRadioItems.SBC))
            .method_10431(exporter)
    }
}
