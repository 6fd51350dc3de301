/*
 * Antenna kind whose data is one float, kept in the "level" field.
 */
package space.cyrilin.radio.antenna

import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec

object ConstAntenna : AntennaSerializer<Float> {
	override val codec: MapCodec<Antenna<Float>> = Codec.FLOAT.fieldOf("level").xmap({ Antenna(ConstAntenna, it) }, { it.data })
}
