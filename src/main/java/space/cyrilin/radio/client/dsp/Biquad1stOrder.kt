/*
 * First-order recursive filter: the output is samp·b0 plus a delay value, which each call then
 * replaces with samp·b1 − output·a1.
 */
package space.cyrilin.radio.client.dsp

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class Biquad1stOrder(
    /*
     * | 1   z⁻¹ |
     * | 0  -a1  |
     *
     * | 1 |
     * | 0 |
     */
    private val b0: Float,

    /*
     * | 0   1   |
     * | 0  -a1  |
     *
     * | 0 |
     * | 1 |
     */
    private val b1: Float,

    // feedback coefficient
    private val a1: Float,
) {
    // delay state
    private var delaySlot: Float = 0f

    /**
     * With b0=1, b1=0, a1=-0.5, inputs 1 then 0 give outputs 1 then 0.5.
     */
    fun process(samp: Float): Float = (samp * b0 + delaySlot).also {
        delaySlot = samp * b1 - it * a1
    }
}
