/*
 * Holds one simulator input's settings, stream, own modulator and pending modulated output.
 */
package space.cyrilin.radio.client.cli

import java.io.InputStream
import java.nio.FloatBuffer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import space.cyrilin.radio.client.fmsim.FmFullModulator

@Environment(EnvType.CLIENT)
class SimFile(
    val power: Float,
    val band: Int,
    val filename: String,
    val stereo: Boolean,
) {
    var closed: Boolean = false

    /**
     * Its capacity of 8192 floats matches the mixer's starting minBuffer.
     */
    val buffer: FloatBuffer = FloatBuffer.allocate(8192)
    val modulator = FmFullModulator()
    var stream: InputStream? = null
}
