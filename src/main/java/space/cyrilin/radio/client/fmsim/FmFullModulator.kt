package space.cyrilin.radio.client.fmsim

import java.nio.FloatBuffer
import java.util.function.Consumer
import kotlin.math.max
import kotlin.math.min

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

import org.joml.Vector2f
import org.jtransforms.fft.FloatFFT_1D

import space.cyrilin.radio.client.complex.I
import space.cyrilin.radio.client.complex.cmul
import space.cyrilin.radio.client.complex.conjugate
import space.cyrilin.radio.client.dsp.Biquad1stOrder
import space.cyrilin.radio.client.fmsim.FmFullConstants.BUFFER_19K_300K
import space.cyrilin.radio.client.fmsim.FmFullConstants.CORRECTION_FACTOR
import space.cyrilin.radio.client.fmsim.FmFullConstants.FFT_DATA_BLOCK_SIZE_LPF_48K_15K_3K1
import space.cyrilin.radio.client.fmsim.FmFullConstants.FFT_OVERLAP_48K_300K
import space.cyrilin.radio.client.fmsim.FmFullConstants.FFT_OVERLAP_LPF_48K_15K_3K1
import space.cyrilin.radio.client.fmsim.FmFullConstants.FFT_SIZE_48K_300K
import space.cyrilin.radio.client.fmsim.FmFullConstants.FFT_SIZE_LPF_48K_15K_3K1
import space.cyrilin.radio.client.fmsim.FmFullConstants.FIR_LPF_48K_15K_3K1
import space.cyrilin.radio.client.fmsim.FmFullConstants.FM_PREEMPHASIS_A1_48K
import space.cyrilin.radio.client.fmsim.FmFullConstants.FM_PREEMPHASIS_B0_48K
import space.cyrilin.radio.client.fmsim.FmFullConstants.FM_PREEMPHASIS_B1_48K
import space.cyrilin.radio.client.fmsim.FmFullConstants.FREQUENCY_MIXING_BINS_38K

/**
 * Stereo FM modulator producing complex 300kHz output.
 */
@Environment(EnvType.CLIENT)
class FmFullModulator {
    companion object {
        /**
         * Both transforms use 200 Hz bins (48000/240 and 300000/1500), so bin k is the same
         * frequency in each and spectra copy across index for index.
         */
        private val fft48k = FloatFFT_1D(FFT_SIZE_LPF_48K_15K_3K1.toLong())
        private val fft300k = FloatFFT_1D(FFT_SIZE_48K_300K.toLong())
        // Low-pass filter taps, transformed to the frequency domain
        private val fir48kLpf = FloatBuffer.allocate(FFT_SIZE_LPF_48K_15K_3K1).apply {
            put(0, FIR_LPF_48K_15K_3K1)
            // The taps go at the start of a zeroed 240-float buffer and are transformed in place,
            // giving the same packed layout as the audio spectra.
            fft48k.realForward(array())
        }
    }

    // Buffered audio, starting after the overlap kept from the previous block
    private val leftPlusRight = FloatBuffer.allocate(FFT_SIZE_LPF_48K_15K_3K1).apply { position(FFT_OVERLAP_LPF_48K_15K_3K1) }
    private val leftMinusRight = FloatBuffer.allocate(FFT_SIZE_LPF_48K_15K_3K1).apply { position(FFT_OVERLAP_LPF_48K_15K_3K1) }

    private val biquadLeft = Biquad1stOrder(FM_PREEMPHASIS_B0_48K, FM_PREEMPHASIS_B1_48K, FM_PREEMPHASIS_A1_48K)
    private val biquadRight = Biquad1stOrder(FM_PREEMPHASIS_B0_48K, FM_PREEMPHASIS_B1_48K, FM_PREEMPHASIS_A1_48K)

    // Work buffers
    private val fft48kBuffer = FloatBuffer.allocate(FFT_SIZE_LPF_48K_15K_3K1)
    private val mixingBuffer = FloatBuffer.allocate(FFT_SIZE_48K_300K)
    private val outputBuffer = FloatBuffer.allocate(2550)

    private val stereoPilot = FloatBuffer.wrap(BUFFER_19K_300K)
    private val cycle19k = Vector2f(0f, 1f)
    // Phase accumulator
    private var lastSum = 0f

    // Input: interleaved left/right audio samples
    // Output: interleaved real/imaginary complex 300kHz data
    fun process(input: FloatBuffer, power: Float, stereo: Boolean, consumer: Consumer<FloatBuffer>) {
        // Samples are consumed in left/right pairs; an odd trailing float stays in input.
        while (input.remaining() >= 2) { // Read in samples until we have one buffer worth
            while (input.remaining() >= 2 && leftPlusRight.hasRemaining()) {
                // Clamping keeps each channel within ±1, so the sum and difference stay within ±2.
                val preLeft = min(max(biquadLeft.process(input.get()), -1.0f), 1.0f)
                val preRight = min(max(biquadRight.process(input.get()), -1.0f), 1.0f)
                leftPlusRight.put(preLeft + preRight)
                leftMinusRight.put(preLeft - preRight)
            }

            // Once a full block has been collected
            if (!leftPlusRight.hasRemaining()) {
                // Clear the mixing buffer
                for (i in 0..<mixingBuffer.capacity()) {
                    // The inverse transform reads the whole array, so every bin not written below
                    // must be zero.
                    mixingBuffer.put(i, 0f)
                }

                // Copy in audio and FFT it to frequency domain
                fft48kBuffer.put(0, leftPlusRight, 0, FFT_SIZE_LPF_48K_15K_3K1)
                fft48k.realForward(fft48kBuffer.array())

                for ((i, f) in fft48kBuffer.array().withIndex()) {
                    fft48kBuffer.put(i, 0.0016666667f * f)
                }

                // Apply LPF, index 1 (Nyquist) is left at 0
                val cin = Vector2f()
                val cflt = Vector2f()
                // Bins 1..93 cover 200 Hz to 18.6 kHz; bins from 94 up stay zero.
                for (i in 2..<188 step 2) {
                    cin.x = fft48kBuffer[i]
                    cin.y = fft48kBuffer[i + 1]
                    cflt.x = fir48kLpf[i]
                    cflt.y = fir48kLpf[i + 1]
                    cmul(cin, cflt)
                    // Store output audio at baseband
                    mixingBuffer.put(i, cin.x)
                    mixingBuffer.put(i + 1, cin.y)
                }
                // DC bin is real only
                mixingBuffer.put(0, fft48kBuffer[0] * fir48kLpf[0])

                // Left - Right / Stereo audio if required
                if (stereo) {
                    // Index 380 is bin 190, 38 kHz, twice the pilot frequency.
                    val modulationOffset = 380
                    // Copy the left - right audio
                    fft48kBuffer.put(0, leftMinusRight, 0, FFT_SIZE_LPF_48K_15K_3K1)
                    fft48k.realForward(fft48kBuffer.array()) // Inplace is safe
                    for ((i, f) in fft48kBuffer.array().withIndex()) {
                        // Half the sum scale, because the difference signal is split into an upper
                        // and a lower sideband.
                        fft48kBuffer.put(i, 0.00083333335f * f)
                    }
                    for (i in 2..<188 step 2) {
                        cin.x = fft48kBuffer[i]
                        cin.y = fft48kBuffer[i + 1]
                        cflt.x = fir48kLpf[i]
                        cflt.y = fir48kLpf[i + 1]
                        cmul(cin, cflt)
                        // Move the difference signal up to the subcarrier
                        mixingBuffer.put(modulationOffset + i, cin.x)
                        mixingBuffer.put(modulationOffset + i + 1, cin.y)
                    }
                    // DC bin is real only
                    mixingBuffer.put(modulationOffset, fft48kBuffer[0] * fir48kLpf[0])

                    // Subcarrier phase: twice the pilot phase, rotated by i
                    val f19k2 = cmul(cmul(cycle19k, cycle19k, Vector2f()), I)
                    // Lower sideband indices run 194..379, clear of the sum signal (up to 187) and
                    // the pilot (190..191), so the additions only add to zeros.
                    for (i in 2..<188 step 2) {
                        cin.x = mixingBuffer[modulationOffset + i]
                        cin.y = mixingBuffer[modulationOffset + i + 1]
                        conjugate(cin, cflt)

                        cmul(cin, f19k2)
                        cmul(cflt, f19k2)

                        mixingBuffer.put(modulationOffset + i, cin.x)
                        mixingBuffer.put(modulationOffset + i + 1, cin.y)

                        // Mirror the conjugate below the subcarrier for the lower sideband
                        mixingBuffer.put(modulationOffset - i, mixingBuffer[modulationOffset - i] + cflt.x)
                        mixingBuffer.put(modulationOffset - i + 1, mixingBuffer[modulationOffset - i + 1] + cflt.y)
                    }
                    // handle real signal
                    cin.x = mixingBuffer[modulationOffset]
                    // Index 381 is still zero here, so this rotates the real DC value onto the
                    // subcarrier phase.
                    cin.y = mixingBuffer[modulationOffset + 1]
                    cmul(cin, f19k2)
                    mixingBuffer.put(modulationOffset, cin.x)
                    mixingBuffer.put(modulationOffset + 1, cin.y)

                    // 19kHz pilot tone
                    mixingBuffer.put(FREQUENCY_MIXING_BINS_38K, 0.05f * cycle19k.x)
                    // Index 190 is bin 95, 19 kHz. A block advances 204 samples, 4.25 ms: 80.75
                    // pilot cycles, so the pilot turns −90° per block and the squared subcarrier
                    // turns 180°.
                    mixingBuffer.put(FREQUENCY_MIXING_BINS_38K + 1, 0.05f * cycle19k.y)

                    // Rotate the pilot phase by -90 degrees for the next block
                    cmul(cycle19k, conjugate(I))
                }

                // Keep the last 36 samples as overlap for the next block
                leftPlusRight.position(FFT_DATA_BLOCK_SIZE_LPF_48K_15K_3K1)
                leftMinusRight.position(FFT_DATA_BLOCK_SIZE_LPF_48K_15K_3K1)

                // Compact moves samples 204..239 to 0..35 and leaves position 36, ready for 204
                // new samples.
                leftPlusRight.compact()
                leftMinusRight.compact()
                // End Work Buffers

                // 300kHz Signal Synthesis
                fft300k.realInverse(mixingBuffer.array(), false)

                // Integrate the baseband signal into the carrier phase
                outputBuffer.clear()
                var sum = lastSum
                // Multiplying spectra is circular convolution, and the wrapped part falls in the
                // span of the 36 overlap samples (36 × 6.25 = 225). Skipping it leaves 1275
                // complex samples, which is 2550 floats.
                for (index in FFT_OVERLAP_48K_300K..<FFT_SIZE_48K_300K) {
                    // π/2 radians per sample at 300 kHz is 75 kHz, so a baseband value of 1 gives
                    // 75 kHz deviation.
                    sum += mixingBuffer[index] * CORRECTION_FACTOR
                    outputBuffer.put(org.joml.Math.cos(sum) * power)
                    outputBuffer.put(org.joml.Math.sin(sum) * power)
                }
                // Wrap the phase to prevent runaway float error
                lastSum = sum % 6.2831855f
                // The same buffer is overwritten by the next block, so the consumer must not keep
                // it.
                outputBuffer.clear()
                consumer.accept(outputBuffer)
            }
        }
        // Compact leaves input in write mode with any unpaired float at the front; the caller
        // flips it before passing it in again.
        input.compact()
    }

    fun flush(power: Float, stereo: Boolean, consumer: Consumer<FloatBuffer>) {
        // Zeros fill exactly the slots left in the pending block, two floats per slot, which
        // completes it.
        process(FloatBuffer.allocate(leftPlusRight.remaining() * 2), power, stereo, consumer)
    }
}
