/*
 * Generates item model files during data generation; no block state models are produced.
 */
package space.cyrilin.radio.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput
import net.fabricmc.fabric.api.datagen.v1.provider.FabricModelProvider
import net.minecraft.class_4910
import net.minecraft.class_4915
import net.minecraft.class_4943
import space.cyrilin.radio.PirateRadioItems

@Environment(EnvType.CLIENT)
class PirateRadioItemModelGenerator(output: FabricDataOutput) : FabricModelProvider(output) {
	/**
	 * Left empty, so no block state or block model files are generated.
	 */
	override fun generateBlockStateModels(modelGenerator: class_4910) {
	}

	/**
	 * Each of the five listed items gets a model from the same class_4943.field_22938 template; a
	 * new item needs its own line here to receive a model.
	 */
	override fun generateItemModels(modelGenerator: class_4915) {
		modelGenerator.method_25733(PirateRadioItems.SBC, class_4943.field_22938)
		modelGenerator.method_25733(PirateRadioItems.WIRE, class_4943.field_22938)
		modelGenerator.method_25733(PirateRadioItems.POWERBANK, class_4943.field_22938)
		modelGenerator.method_25733(PirateRadioItems.STORAGE_CARD, class_4943.field_22938)
		modelGenerator.method_25733(PirateRadioItems.DISPOSABLE_TRANSMITTER, class_4943.field_22938)
	}
}
