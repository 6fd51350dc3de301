/*
 * Holds the fixed coefficients and sizes that the demodulator and noise generator share. These
 * cover first-order emphasis filters at 48 kHz, a 37-tap FIR applied by overlap-save FFT, and the
 * 48k-to-300k rate change with FFT sizes that match it. It also precomputes pilot and phasor
 * tables. Both FFT stages span the same time, so one 300 kHz block maps onto one 48 kHz block.
 */
package space.cyrilin.radio.client.fmsim

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
object FmFullConstants {
    /**
     * Read as (b0 + b1·z⁻¹)/(1 + a1·z⁻¹), each pair has unit DC gain (both sums 1.7883). This
     * filter's zero and pole, 0.7356 and −0.7883, are the de-emphasis pole and zero, and 6.764 ×
     * 0.1478 ≈ 1, so the two filters cancel.
     */
    const val FM_PREEMPHASIS_B0_48K = 6.7639647f
    const val FM_PREEMPHASIS_B1_48K = -4.975628f
    const val FM_PREEMPHASIS_A1_48K = 0.78833646f

    const val FM_DEEMPHASIS_B0_48K = 0.14784229f
    const val FM_DEEMPHASIS_B1_48K = 0.11654946f
    const val FM_DEEMPHASIS_A1_48K = -0.7356082f

    /**
     * Symmetric about the centre tap 0.6252, so the filter is linear-phase with an 18-sample
     * delay.
     */
    val FIR_LPF_48K_15K_3K1 =
        floatArrayOf(
            -0.0010006913f,
            0.0015053088f,
            -2.6258574e-18f,
            -0.0027776135f,
            0.003017399f,
            0.0022900708f,
            -0.0082258f,
            0.0042390632f,
            0.010359899f,
            -0.017650796f,
            1.5107579e-17f,
            0.029305754f,
            -0.028894965f,
            -0.02036613f,
            0.07103751f,
            -0.038114566f,
            -0.109454714f,
            0.2921241f,
            0.6252124f,
            0.2921241f,
            -0.109454714f,
            -0.038114566f,
            0.07103751f,
            -0.02036613f,
            -0.028894965f,
            0.029305754f,
            1.5107579e-17f,
            -0.017650796f,
            0.010359899f,
            0.0042390632f,
            -0.0082258f,
            0.0022900708f,
            0.003017399f,
            -0.0027776135f,
            -2.6258574e-18f,
            0.0015053088f,
            -0.0010006913f,
        ).apply {
            // the filter taps must fit within the FFT overlap
            assert(FFT_OVERLAP_LPF_48K_15K_3K1 >= size - 1)
        }
    const val FFT_SIZE_LPF_48K_15K_3K1 = 240
    const val FFT_OVERLAP_LPF_48K_15K_3K1 = 36
    /**
     * 240 − 36 = 204 new samples per block, and the assert above holds exactly: 36 ≥ 37 − 1.
     */
    const val FFT_DATA_BLOCK_SIZE_LPF_48K_15K_3K1 = FFT_SIZE_LPF_48K_15K_3K1 - FFT_OVERLAP_LPF_48K_15K_3K1

    /**
     * 48,000 × 25 / 4 = 300,000, and scaling 1500, 225 and 1275 by 4/25 gives 240, 36 and 204.
     */
    const val DECIMATION_48K_300K = 4
    const val INTERPOLATION_48K_300K = 25
    const val FFT_SIZE_48K_300K = 1500
    const val FFT_OVERLAP_48K_300K = 225
    const val FFT_DATA_BLOCK_SIZE_48K_300K = FFT_SIZE_48K_300K - FFT_OVERLAP_48K_300K
    /**
     * At 300,000 / 1500 = 200 Hz per bin, bin 190 is 38 kHz. As an interleaved float index it is
     * bin 95, which is 19 kHz.
     */
    const val FREQUENCY_MIXING_BINS_38K = 190

    const val BUFFER_SIZE_19K_300K = 300
    /**
     * 300 samples at 300 kHz hold exactly 19 cycles, so the table loops without a phase jump.
     */
    val BUFFER_19K_300K =
        FloatArray(BUFFER_SIZE_19K_300K) { i ->
            0.1f * cos(2.0 * PI * 19_000.0 * i / 300_000.0).toFloat()
        }

    /**
     * These are π/2 and 2/π, reciprocals whose product is 1.
     */
    const val CORRECTION_FACTOR = 1.5707964f
    const val INVERSE_CORRECTION_FACTOR = 0.63661975f

    const val CBUFFER_SIZE_100K_300K = 3
    /**
     * Interleaved (cos, sin) pairs, real then imaginary: (1, 0), (−0.5, 0.866), (−0.5, −0.866), a
     * phasor at +100 kHz.
     */
    val CBUFFER_100K_300K =
        FloatArray(2 * CBUFFER_SIZE_100K_300K) { i ->
            1.0f * if (i and 1 == 0) {
                // Integer division makes floats 2k and 2k+1 share phase k.
                cos(2.0 * PI * 100_000.0 * (i / 2) / 300_000.0).toFloat()
            } else {
                sin(2.0 * PI * 100_000.0 * (i / 2) / 300_000.0).toFloat()
            }
        }

    const val STEREO = true
    const val MONO = false
}
