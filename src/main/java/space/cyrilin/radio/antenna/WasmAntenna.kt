/*
 * Antenna kind whose data is a class_2960 value, kept in the "model" field.
 */
package space.cyrilin.radio.antenna

import com.mojang.serialization.MapCodec
import net.minecraft.class_2960

object WasmAntenna : AntennaSerializer<class_2960> {
	override val codec: MapCodec<Antenna<class_2960>> = class_2960.field_25139.fieldOf("model").xmap({ Antenna(WasmAntenna, it) }, { it.data })
}
