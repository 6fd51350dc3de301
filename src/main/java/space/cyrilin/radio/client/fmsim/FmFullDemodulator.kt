package space.cyrilin.radio.client.fmsim

import java.nio.FloatBuffer
import java.util.function.BiConsumer

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

import org.joml.Vector2f
import org.jtransforms.fft.FloatFFT_1D

import space.cyrilin.radio.client.complex.conjugate
import space.cyrilin.radio.client.complex.cmul
import space.cyrilin.radio.client.dsp.Biquad1stOrder
import space.cyrilin.radio.client.fmsim.FmFullConstants.FFT_DATA_BLOCK_SIZE_48K_300K
import space.cyrilin.radio.client.fmsim.FmFullConstants.FFT_DATA_BLOCK_SIZE_LPF_48K_15K_3K1
import space.cyrilin.radio.client.fmsim.FmFullConstants.FFT_OVERLAP_48K_300K
import space.cyrilin.radio.client.fmsim.FmFullConstants.FFT_OVERLAP_LPF_48K_15K_3K1
import space.cyrilin.radio.client.fmsim.FmFullConstants.FFT_SIZE_48K_300K
import space.cyrilin.radio.client.fmsim.FmFullConstants.FFT_SIZE_LPF_48K_15K_3K1
import space.cyrilin.radio.client.fmsim.FmFullConstants.FIR_LPF_48K_15K_3K1
import space.cyrilin.radio.client.fmsim.FmFullConstants.FM_DEEMPHASIS_A1_48K
import space.cyrilin.radio.client.fmsim.FmFullConstants.FM_DEEMPHASIS_B0_48K
import space.cyrilin.radio.client.fmsim.FmFullConstants.FM_DEEMPHASIS_B1_48K
import space.cyrilin.radio.client.fmsim.FmFullConstants.FREQUENCY_MIXING_BINS_38K
import space.cyrilin.radio.client.fmsim.FmFullConstants.INVERSE_CORRECTION_FACTOR

/**
 * Turns interleaved I/Q at 300 kHz into interleaved left/right at 48 kHz, 204 frames per callback.
 * The Boolean reports whether a pilot was accepted for that block.
 */
@Environment(EnvType.CLIENT)
class FmFullDemodulator {
    companion object {
        private val fft300k = FloatFFT_1D(FFT_SIZE_48K_300K.toLong())
        private val fft48k = FloatFFT_1D(FFT_SIZE_LPF_48K_15K_3K1.toLong())
        /**
         * The taps are zero-padded to 240 and transformed once, then shared by all instances. Both
         * FFTs have 200 Hz bins, so index i here lines up with index i of the 1500-point spectrum.
         */
        private val fir48kLpf =
            FloatBuffer
                .allocate(FFT_SIZE_LPF_48K_15K_3K1)
                .also {
                    it.put(0, FIR_LPF_48K_15K_3K1)
                }.also {
                    fft48k.realForward(it.array())
                }
    }

    /**
     * Interpolated, band limited input for FFT
     */
    private val inputBuffer = FloatBuffer.allocate(FFT_SIZE_48K_300K)
    /**
     * This is a separate copy because realForward works in place, and inputBuffer must keep its
     * time samples for the overlap.
     */
    private val fft300kBuf = FloatBuffer.allocate(FFT_SIZE_48K_300K)
    private val fft48kBuf = FloatBuffer.allocate(FFT_SIZE_LPF_48K_15K_3K1)
    /**
     * 204 interleaved left/right frames.
     */
    private val outputBuffer = FloatBuffer.allocate(FFT_DATA_BLOCK_SIZE_LPF_48K_15K_3K1 * 2)

    // two-tap boxcar low-pass and one-sample delays for the polar discriminator
    private val boxcarI = Biquad1stOrder(1.0f, 1.0f, 0.0f)
    private val boxcarQ = Biquad1stOrder(1.0f, 1.0f, 0.0f)
    private val delayI = Biquad1stOrder(0.0f, 1.0f, 0.0f)
    private val delayQ = Biquad1stOrder(0.0f, 1.0f, 0.0f)
    private val deemphasisLeft =
        Biquad1stOrder(FM_DEEMPHASIS_B0_48K, FM_DEEMPHASIS_B1_48K, FM_DEEMPHASIS_A1_48K)
    private val deemphasisRight =
        Biquad1stOrder(FM_DEEMPHASIS_B0_48K, FM_DEEMPHASIS_B1_48K, FM_DEEMPHASIS_A1_48K)
    private val lastStereoPilot = Vector2f()
    private val lastStereoPilotPolarDiscriminator = Vector2f()

    init {
        // The first block starts after 450 zero samples. Later blocks carry 225 samples over from
        // the previous one.
        inputBuffer.position(2 * FFT_OVERLAP_48K_300K)
    }

    fun process(
        input: FloatBuffer,
        stereo: Boolean,
        consumer: BiConsumer<Boolean, FloatBuffer>,
    ) {
        // Input is interleaved I/Q. A trailing lone float stays unread.
        while (input.remaining() >= 2) {
            var z = Vector2f()
            var w = Vector2f()
            while (input.remaining() >= 2 && inputBuffer.hasRemaining()) {
                z.x = boxcarI.process(input.get())
                z.y = boxcarQ.process(input.get())
                w.x = delayI.process(z.x)
                w.y = -delayQ.process(z.y)
                // phase difference between successive samples, scaled by 2/Pi
                z.cmul(w)
                // atan2 lies in [−π, π], so values stay within ±2. A quarter turn per sample,
                // which is 75 kHz at 300 kHz, maps to 1.0.
                inputBuffer.put(org.joml.Math.atan2(z.y, z.x) * INVERSE_CORRECTION_FACTOR)
            }
            if (!inputBuffer.hasRemaining()) {
                // FFT
                // The input is real, so the negative frequencies are the complex conjugates of the positive ones
                var stereoPilot = false
                fft300kBuf.put(0, inputBuffer.array())
                fft300k.realForward(fft300kBuf.array()) // we use a real fft
                // Index 1 (the Nyquist term) and bins above 93 must be zero, and the previous
                // inverse left time samples here. Indices 2..187 cover bins 1..93, up to 18.6 kHz.
                // Moving them into the 240-point buffer resamples to 48 kHz.
                for (i in 0 until fft48kBuf.capacity()) {
                    fft48kBuf.put(i, 0.0f)
                }
                // low-pass the L+R baseband
                for (i in 2 until 188 step 2) {
                    z.x = fft300kBuf.get(i) // real
                    z.y = fft300kBuf.get(i + 1) // imaginary
                    w.x = fir48kLpf.get(i)
                    w.y = fir48kLpf.get(i + 1)
                    z.cmul(w)
                    fft48kBuf.put(i, z.x)
                    fft48kBuf.put(i + 1, z.y)
                 }
                 fft48kBuf.put(0, fft300kBuf.get(0) * fir48kLpf.get(0))
                 fft48k.realInverse(fft48kBuf.array(), false)
                 outputBuffer.clear()
                 // Overlap-save: the first 36 outputs are corrupted by circular wrap of the 37-tap
                 // filter, so they are skipped.
                 fft48kBuf.position(FFT_OVERLAP_LPF_48K_15K_3K1)
                 // MONO
                 for (i in 0 until FFT_DATA_BLOCK_SIZE_LPF_48K_15K_3K1) {
                     // normalize the unscaled inverse FFT
                     val sample = fft48kBuf.get() * 0.00066666666f
                     // Both slots get L+R; the stereo pass reads the left slot back as L+R.
                     outputBuffer.put(sample)
                     outputBuffer.put(sample)
                 }
                 // STEREO
                 outputBuffer.clear()
                 // When stereo is false or no pilot is accepted, the block stays duplicated mono
                 // and stereoPilot stays false.
                 if (stereo) {
                     // multiply by conjugate to get theta delta
                     z.x = fft300kBuf.get(FREQUENCY_MIXING_BINS_38K)
                     // Blocks advance 1275 samples, or 80.75 pilot cycles. A steady pilot
                     // therefore turns by a constant three-quarter turn per block rather than
                     // zero, which is why the delta is compared with the previous delta.
                     z.y = fft300kBuf.get(FREQUENCY_MIXING_BINS_38K + 1)
                     // multiply by previous known good
                     z.conjugate(w).cmul(lastStereoPilot).conjugate().normalize()
                     // the pilot is present if its phase is steady and it is strong enough
                     stereoPilot =
                        lastStereoPilotPolarDiscriminator.distanceSquared(w) < 0.5f && z.lengthSquared() >= 1500.0f
                     lastStereoPilot.set(z)
                     lastStereoPilotPolarDiscriminator.set(w)
                     if (stereoPilot) {
                         // square the normalized pilot to get the phase of the 38kHz carrier
                         z.normalize().cmul(z).cmul(w.conjugate()).conjugate()
                         // frequency shift 38kHz term to null
                         for (i in 0 until fft48kBuf.capacity()) {
                             fft48kBuf.put(i, 0.0f)
                         }
                         // Index 380 is bin 190 (38 kHz); the loop takes bins 38 kHz ± 18.6 kHz.
                         val base = FREQUENCY_MIXING_BINS_38K * 2
                         val sz = Vector2f()
                         val sw = Vector2f()
                         // because the spectrum is conjugate symmetrical, the mirrored bin below the carrier is added
                         //  as a conjugate
                         for (i in 2 until 188 step 2) {
                             sz.x = fft300kBuf.get(base + i)
                             sz.y = fft300kBuf.get(base + i + 1)
                             sw.x = fft300kBuf.get(base - i)
                             sw.y = fft300kBuf.get(base - i + 1)
                             sz.cmul(z).add(sw.cmul(z).conjugate())
                             sw.x = fir48kLpf.get(i)
                             sw.y = fir48kLpf.get(i + 1)
                             sz.cmul(sw)
                             fft48kBuf.put(i, sz.x)
                             fft48kBuf.put(i + 1, sz.y)
                         }
                         // DC term
                         sz.x = fft300kBuf.get(base)
                         sz.y = fft300kBuf.get(base + 1)
                         sz.cmul(z)
                         fft48kBuf.put(0, sz.x * fir48kLpf.get(0))
                         fft48k.realInverse(fft48kBuf.array(), false)
                         outputBuffer.clear()
                         fft48kBuf.position(FFT_OVERLAP_LPF_48K_15K_3K1)
                         for (i in 0 until FFT_DATA_BLOCK_SIZE_LPF_48K_15K_3K1) {
                             // normalize the unscaled inverse FFT
                             val lmr =
                                 fft48kBuf.get() * 0.00066666666f
                             // This reads without advancing, so the two puts overwrite the slot
                             // just read and the one after it.
                             val lpr = outputBuffer.get(outputBuffer.position())
                             // (L+R + L−R)/2 = L and (L+R − (L−R))/2 = R.
                             outputBuffer.put((lpr + lmr) * 0.5f)
                             outputBuffer.put((lpr - lmr) * 0.5f)
                         }
                         outputBuffer.clear()
                     }
                 }
                 // Drop the chunk of the buffer we demodulated in this block, keeping the overlap for the next batch
                 inputBuffer.position(FFT_DATA_BLOCK_SIZE_48K_300K)
                 // Position 1275 followed by compact moves the last 225 samples to the front and
                 // leaves position 225 for the next fill.
                 inputBuffer.compact()
                 // De-emphasize
                 for (i in 0 until outputBuffer.capacity() step 2) {
                     // Each channel keeps its own filter state, so each channel must go through
                     // its own filter in sample order.
                     outputBuffer.put(i, deemphasisLeft.process(outputBuffer.get(i)))
                 }
                 for (i in 1 until outputBuffer.capacity() step 2) {
                     outputBuffer.put(i, deemphasisRight.process(outputBuffer.get(i)))
                 }
                 // Now send the interleaved left/right samples to the listener
                 consumer.accept(stereoPilot, outputBuffer)
             }
        }
    }

    fun flush(
        stereo: Boolean,
        consumer: BiConsumer<Boolean, FloatBuffer>,
    ) {
        // Pushes zero-valued I/Q input through the same path as process, two floats for each
        // sample still missing from the block.
        process(FloatBuffer.allocate(2 * inputBuffer.remaining()), stereo, consumer)
    }
}
