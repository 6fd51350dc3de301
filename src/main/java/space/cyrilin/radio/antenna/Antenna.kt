/*
 * Pairs an antenna kind with its data; CODEC dispatches on the kind, registered in
 * ANTENNA_SERIALIZER, to that kind's own codec.
 */
package space.cyrilin.radio.antenna

import space.cyrilin.radio.PirateRadioRegistries

data class Antenna<T>(val type: AntennaSerializer<T>, val data: T) {
	companion object {
		val CODEC = PirateRadioRegistries.ANTENNA_SERIALIZER.method_39673().dispatch(Antenna<*>::type, AntennaSerializer<*>::codec)
	}
}
