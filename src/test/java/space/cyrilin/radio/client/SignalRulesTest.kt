/*
 * Tests the FM round trip, Levenshtein distances and the wasm host bindings. The signal tests feed
 * one second of a 1 kHz stereo tone through FmFullModulator straight into FmFullDemodulator via
 * nested callbacks. They then judge frequency by upward zero crossings, and level and channel
 * separation by RMS, all on the output's tail. The bindings test binds Receiver's methods, checks
 * the wasm signatures they get, and calls a handle with raw longs against a small module's memory.
 */
package space.cyrilin.radio.client

import com.dylibso.chicory.runtime.HostFunction
import com.dylibso.chicory.runtime.Instance
import com.dylibso.chicory.wasm.Parser
import com.dylibso.chicory.wasm.types.Value
import com.dylibso.chicory.wasm.types.ValueType
import java.lang.invoke.MethodHandles
import java.nio.FloatBuffer
import kotlin.math.PI
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.reflect.jvm.javaMethod
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import space.cyrilin.radio.Host
import space.cyrilin.radio.client.fmsim.FmFullDemodulator
import space.cyrilin.radio.client.fmsim.FmFullModulator
import space.cyrilin.radio.client.util.LevenshteinDistance
import space.cyrilin.radio.wasm.Bindings

class SignalRulesTest {
    /** Modulates a second of audio and demodulates it again: the left/right samples and each block's pilot flag. */
    private fun roundTrip(stereo: Boolean, left: Double, right: Double): Pair<FloatArray, List<Boolean>> {
        val input = FloatBuffer.allocate(2 * 48000)
        for (i in 0 until 48000) {
            // 1000 Hz at 48000 samples a second is 48 samples per cycle; a gain of 0.0 silences
            // that channel.
            val tone = sin(2 * PI * 1000 * i / 48000).toFloat()
            input.put((left * tone).toFloat()).put((right * tone).toFloat())
        }
        val audio = ArrayList<Float>()
        val pilots = ArrayList<Boolean>()
        val demodulator = FmFullDemodulator()
        // flip() rewinds to 0 with the limit at the 96000 written floats; each RF chunk the
        // modulator emits goes straight to the demodulator.
        FmFullModulator().process(input.flip(), 1f, stereo) { rf ->
            demodulator.process(rf, stereo) { pilot, block ->
                pilots.add(pilot)
                audio.addAll(block.array().toList())
            }
        }
        return audio.toFloatArray() to pilots
    }

    /**
     * Even indices are left and odd ones right; only the last 24000 samples of the channel are
     * measured.
     */
    private fun channel(audio: FloatArray, which: Int) = audio.filterIndexed { i, _ -> i % 2 == which }.takeLast(24000)

    private fun rms(samples: List<Float>) = sqrt(samples.sumOf { it.toDouble() * it } / samples.size)

    @Test
    fun `a mono tone comes back at its frequency with no stereo pilot`() {
        val (audio, pilots) = roundTrip(false, 0.2, 0.2)
        val left = channel(audio, 0)
        // Upward crossings in 24000 samples are taken as half a second: 500 crossings make 1000
        // Hz, and the tolerance of 10 accepts 495 to 505.
        assertEquals(1000.0, left.zipWithNext().count { (a, b) -> a < 0 && b >= 0 } / 0.5, 10.0)
        // A 0.2 sine has an RMS of about 0.141, so 0.05 allows the level to lose about two thirds
        // on the way.
        assertTrue(rms(left) > 0.05, "${rms(left)}")
        assertEquals(left, channel(audio, 1))
        assertFalse(pilots.any { it })
    }

    @Test
    fun `a stereo signal carries the pilot and keeps a left-only tone on the left`() {
        val (audio, pilots) = roundTrip(true, 0.2, 0.0)
        // Only the last 100 blocks must carry the pilot, so blocks early in the stream may lack
        // it.
        assertTrue(pilots.takeLast(100).all { it })
        val left = channel(audio, 0)
        assertEquals(1000.0, left.zipWithNext().count { (a, b) -> a < 0 && b >= 0 } / 0.5, 10.0)
        // Staying below a tenth of the left's RMS means more than 20 dB of separation.
        assertTrue(rms(channel(audio, 1)) < rms(left) / 10, "${rms(channel(audio, 1))} against ${rms(left)}")
    }

    @Test
    fun `flushing the demodulator completes and emits a partly filled block`() {
        val demodulator = FmFullDemodulator()
        var blocks = 0
        // 1000 samples are expected not to fill a block; flush must then emit the partial one.
        demodulator.process(FloatBuffer.allocate(1000), false) { _, _ -> blocks++ }
        assertEquals(0, blocks)
        demodulator.flush(false) { _, _ -> blocks++ }
        assertEquals(1, blocks)
    }

    @Test
    fun `Levenshtein distance counts insertions, deletions and substitutions`() {
        // kitten to sitting: substitute k and e, then insert g; against an empty string the cost
        // is the other string's length.
        assertEquals(3, LevenshteinDistance.calculate("kitten", "sitting"))
        assertEquals(4, LevenshteinDistance.calculate("", "alsa"))
        assertEquals(4, LevenshteinDistance.calculate("alsa", ""))
        assertEquals(0, LevenshteinDistance.calculate("pulse", "pulse"))
    }

    class Receiver {
        val calls = ArrayList<List<Any>>()

        fun all(s: String, i: Int, l: Long, f: Float, d: Double, b: Boolean, list: List<Int>): Int {
            calls.add(listOf(s, i, l, f, d, b, list))
            return -2
        }

        fun yes(): Boolean = true

        fun half(): Float = 0.5f

        fun nothing() {}

        fun long(): Long = 1

        fun short(s: Short) {}

        fun strings(list: List<String>) {}
    }

    @Test
    fun `bindings map Kotlin parameters and returns to wasm values and refuse other types`() {
        val receiver = Receiver()
        val lookup = MethodHandles.lookup()
        val all = Bindings.bindFunc("m", "all", lookup, Receiver::all.javaMethod!!, receiver) as HostFunction
        // List<Int> takes two i32 and String one, so seven Kotlin parameters give eight wasm ones.
        assertEquals(listOf(ValueType.I32, ValueType.I32, ValueType.I64, ValueType.F32, ValueType.F64, ValueType.I32, ValueType.I32, ValueType.I32),
            all.paramTypes())
        assertEquals(listOf(ValueType.I32), all.returnTypes())
        // "hi" at 0, the ints 2 and 7 at 4
        val instance = Instance.builder(Parser.parse(Host.hex("0061736d010000000503010001070a01066d656d6f727902000b12010041000b0c686900000200000007000000"))).build()
        // 0 is the address of "hi"; 0xFFFFFFFF must read as Int -1 from its low 32 bits; float and
        // double travel as bit patterns; 2 must count as true; 2 and 4 bring the two ints stored
        // at address 4.
        val result = all.handle().apply(instance, 0, 0xFFFFFFFFL, 1L shl 40, Value.floatToLong(1.5f), Value.doubleToLong(2.5), 2, 2, 4)
        assertEquals(listOf("hi", -1, 1L shl 40, 1.5f, 2.5, true, listOf(2, 7)), receiver.calls.single())
        assertArrayEquals(longArrayOf(-2), result)

        for ((name, method, value) in listOf(
            Triple("yes", Receiver::yes.javaMethod!!, 1L),
            Triple("half", Receiver::half.javaMethod!!, Value.floatToLong(0.5f)),
        )) {
            // A Boolean returns as 1 and a Float as its bit pattern in a long.
            assertArrayEquals(longArrayOf(value), Bindings.bindFunc("m", name, lookup, method, receiver).handle().apply(instance))
        }
        assertArrayEquals(longArrayOf(), Bindings.bindFunc("m", "nothing", lookup, Receiver::nothing.javaMethod!!, receiver).handle().apply(instance))
        // A Long return, a Short parameter and a List<String> parameter are refused at binding
        // time, though a Long parameter was accepted above.
        for (method in listOf(Receiver::long.javaMethod!!, Receiver::short.javaMethod!!, Receiver::strings.javaMethod!!)) {
            assertThrows(IllegalArgumentException::class.java) { Bindings.bindFunc("m", method.name, lookup, method, receiver) }
        }
    }
}
