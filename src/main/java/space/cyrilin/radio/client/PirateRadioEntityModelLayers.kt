/*
 * Defines model layer identifiers for the mod's entities and registers the electronics trader's
 * layer geometry.
 */
package space.cyrilin.radio.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry
import net.minecraft.class_2960
import net.minecraft.class_5601
import net.minecraft.class_5607
import net.minecraft.class_620

@Environment(value = EnvType.CLIENT)
object PirateRadioEntityModelLayers {
	val ELECTRONICS_TRADER = class_5601(class_2960.method_60655("pirate-radio", "electronics-trader"), "main")
	val PIRATE_RADIO = class_5601(class_2960.method_60655("pirate-radio", "electronics-trader"), "main")

	fun initialize() {
		// Only ELECTRONICS_TRADER is registered here; the layer is built on demand from
		// class_620's model data with the size arguments 64 and 64.
		EntityModelLayerRegistry.registerModelLayer(ELECTRONICS_TRADER) {
			class_5607.method_32110(class_620.method_32064(), 64, 64)
		}
	}
}
