package space.cyrilin.radio.client.fmsim

import java.nio.FloatBuffer
import java.util.concurrent.ThreadLocalRandom
import java.util.function.Consumer

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Noise source based on a given noise floor level.
 */
@Environment(EnvType.CLIENT)
class NoiseFloor(
    level: Float,
) {
    // Pregenerated gaussian noise on the real component, imaginary component zero
    private val buffer = FloatBuffer.allocate(600000).apply {
        // 600000 floats hold 300000 complex samples; level is the standard deviation of the real
        // part.
        val rng = ThreadLocalRandom.current()
        while (hasRemaining()) {
            put(rng.nextGaussian(0.0, level.toDouble()).toFloat())
            put(0f)
        }
    }
    private val outputBuffer = FloatBuffer.allocate(2550)

    // Hands out the next block of pregenerated noise, wrapping around at the end
    fun noiseBlock(consumer: Consumer<FloatBuffer>) {
        // 2550 floats per block, the size of one modulator output block.
        outputBuffer.clear()
        while (outputBuffer.hasRemaining()) {
            // Both sizes are even, so rewinding mid-block keeps real/imaginary pairs aligned. The
            // noise repeats every 600000 floats.
            if (!buffer.hasRemaining()) buffer.clear()
            outputBuffer.put(buffer.get())
        }
        outputBuffer.clear()
        consumer.accept(outputBuffer)
    }
}
