/*
 * Antenna model that gives one fixed level for every position and never asks for attenuation.
 */
package space.cyrilin.radio.client.antenna

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

import org.joml.Vector3d

@Environment(EnvType.CLIENT)
class ConstAntennaModel(private val level: Float) : AntennaModel {
    override fun shouldAttenuate(): Boolean = false;

    override fun apply(position: Vector3d): Float = level;
}
