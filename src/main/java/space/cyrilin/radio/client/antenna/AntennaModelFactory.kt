/*
 * Single-method factory that builds an antenna model for a given quaternion orientation.
 */
package space.cyrilin.radio.client.antenna

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

import org.joml.Quaterniond

@Environment(EnvType.CLIENT)
fun interface AntennaModelFactory {
    fun create(orientation: Quaterniond): AntennaModel
}
