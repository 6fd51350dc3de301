/*
 * Each antenna kind supplies a map codec that reads and writes Antenna values carrying its data
 * type.
 */
package space.cyrilin.radio.antenna

import com.mojang.serialization.MapCodec

interface AntennaSerializer<T> {
	val codec: MapCodec<Antenna<T>>
}
