/*
 * Serves looped, pre-rendered FM-like complex noise so callers need not run the modulator for each
 * block. The companion fills one shared 600,000-float table by feeding uniform random stereo audio
 * through FmFullModulator. It then derives a second table by multiplying by a three-step rotating
 * phasor. Each instance keeps its own read position over one table and hands out 1275-pair blocks
 * scaled by power.
 */
package space.cyrilin.radio.client.fmsim

import java.nio.FloatBuffer
import java.util.concurrent.ThreadLocalRandom
import java.util.function.Consumer

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

import org.joml.Vector2f

import space.cyrilin.radio.client.complex.cmul

/**
 * Generates noise with the same spectrum as FM from a precomputed noise pattern that is played in a loop.
 */
@Environment(EnvType.CLIENT)
class FastModulatedNoise(which: Which) {
    /**
     * Each instance wraps a shared array in its own buffer, so instances of the same kind keep
     * independent read positions.
     */
    private val buffer: FloatBuffer
    private val flipSpectrum: Boolean
    /**
     * 2550 floats are 1275 I/Q pairs, the same as FFT_DATA_BLOCK_SIZE_48K_300K.
     */
    private val outBuffer = FloatBuffer.allocate(2550)

    init {
        buffer =
            when (which) {
                Which.BASE -> FloatBuffer.wrap(baseNoise)
                Which.UPPER, Which.LOWER -> FloatBuffer.wrap(upperNoise)
            }
        flipSpectrum = which == Which.LOWER
    }

    fun generateNoise(power: Float, consumer: Consumer<FloatBuffer>) {
        outBuffer.clear()
        while (outBuffer.hasRemaining()) {
            // Rewinding only before a pair keeps reads pair-aligned because the table length is
            // even.
            if (!buffer.hasRemaining()) {
                buffer.clear()
            }
            if (flipSpectrum) {
                outBuffer.put(buffer.get() * power)
                // Negating the imaginary part conjugates the sample, which mirrors the shifted
                // spectrum to the other side of zero.
                outBuffer.put(-buffer.get() * power)
            } else {
                outBuffer.put(buffer.get() * power)
                outBuffer.put(buffer.get() * power)
            }
        }
        // The same buffer is refilled on the next call, so the consumer must finish with it first.
        outBuffer.clear()
        consumer.accept(outBuffer)
    }

    companion object {
        private val baseNoise = FloatArray(600_000)
        private val upperNoise = FloatArray(600_000)

        init {
            val fmsim = FmFullModulator()
            val buffer = FloatBuffer.wrap(baseNoise)
            // 408 floats hold 204 identical L/R frames, one 48 kHz data block.
            val input = FloatBuffer.allocate(408)
            val random = ThreadLocalRandom.current()
            while (buffer.hasRemaining()) {
                input.clear()
                while (input.hasRemaining()) {
                    val sample = random.nextFloat(1.0f)
                    input.put(sample) // l
                    input.put(sample) // r
                }
                input.clear()
                fmsim.process(input, 1.0f, false) {
                    // The final output overshoots the table, so its limit is cut to what still
                    // fits and put cannot overflow.
                    if (buffer.remaining() < it.remaining()) {
                        it.limit(it.position() + buffer.remaining())
                    }
                    buffer.put(it)
                }
            }
            buffer.clear()
            val plus100k = FloatBuffer.wrap(FmFullConstants.CBUFFER_100K_300K)
            val z = Vector2f()
            val w = Vector2f()
            for (i in baseNoise.indices step 2) {
                z.x = baseNoise[i]
                z.y = baseNoise[i + 1]
                // The phasor holds 6 floats, so it rewinds every three pairs.
                if (!plus100k.hasRemaining()) {
                    plus100k.clear()
                }
                w.x = plus100k.get()
                w.y = plus100k.get()
                z.cmul(w)
                upperNoise[i] = z.x
                upperNoise[i + 1] = z.y
            }
        }
    }

    @Environment(EnvType.CLIENT)
    enum class Which {
        LOWER,
        BASE, UPPER,
    }
}
