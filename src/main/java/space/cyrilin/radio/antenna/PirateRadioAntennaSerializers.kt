/*
 * Registers the const and wasm antenna kinds under the "pirate-radio" namespace when this object
 * is first loaded. initialize has no body, so calling it only forces that load and its
 * registrations.
 */
package space.cyrilin.radio.antenna

import net.minecraft.class_2378
import net.minecraft.class_2960
import space.cyrilin.radio.PirateRadioRegistries

object PirateRadioAntennaSerializers {
	val CONST = register(class_2960.method_60655("pirate-radio", "const"), ConstAntenna)
	val WASM = register(class_2960.method_60655("pirate-radio", "wasm"), WasmAntenna)

	/**
	 * Hands back the registry call's result typed as the given serializer, so CONST and WASM keep
	 * their data types.
	 */
	private fun <T> register(id: class_2960, antennaSerializer: AntennaSerializer<T>): AntennaSerializer<T> {
		return class_2378.method_10230(
			PirateRadioRegistries.ANTENNA_SERIALIZER,
			id,
			antennaSerializer
		)
	}

	fun initialize() {

	}
}
