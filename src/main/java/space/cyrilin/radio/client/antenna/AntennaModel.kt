/*
 * Client-side contract: an antenna model maps a position to a float level and says whether to
 * attenuate.
 */
package space.cyrilin.radio.client.antenna

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

import org.joml.Vector3d

@Environment(EnvType.CLIENT)
interface AntennaModel {
    fun apply(position: Vector3d): Float

    fun shouldAttenuate(): Boolean
}
