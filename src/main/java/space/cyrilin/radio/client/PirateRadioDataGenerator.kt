/*
 * Data generation entry point that builds one pack holding the item model generator and the recipe
 * generator.
 */
package space.cyrilin.radio.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator

@Environment(EnvType.CLIENT)
object PirateRadioDataGenerator : DataGeneratorEntrypoint {
    override fun onInitializeDataGenerator(fabricDataGenerator: FabricDataGenerator) {
        val pack = fabricDataGenerator.createPack()
        pack.addProvider(FabricDataGenerator.Pack.Factory(::PirateRadioItemModelGenerator))
        // The recipe generator also receives the registries, unlike the model generator.
        pack.addProvider(FabricDataGenerator.Pack.RegistryDependentFactory(::PirateRadioRecipeGenerator))
    }
}
