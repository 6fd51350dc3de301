/*
 * Synthesizes speech for a string in a fresh flite instance and hands the caller the resulting
 * samples as a ShortBuffer.
 */
package space.cyrilin.radio.client.flite

import com.dylibso.chicory.runtime.ByteBufferMemory
import java.nio.ByteOrder
import java.nio.ShortBuffer
import java.util.function.Consumer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import space.cyrilin.radio.reflection.getBuffer

@Environment(EnvType.CLIENT)
object FliteWrapper {
    fun textToWave(s: String, consumer: Consumer<ShortBuffer>) {
        val instance = FliteFactory()

        instance.export("_initialize").apply()

        // _initialize has to run first; the first result of flite_wrapper_init is passed as the
        // second argument to flite_text_to_wave.
        val voice = instance.export("flite_wrapper_init").apply()[0]
        val textToWaveImpl = instance.export("flite_text_to_wave")
        val mallocImpl = instance.export("malloc")
        val memory = instance.memory() as ByteBufferMemory

        val bytes = s.toByteArray()
        // Allocates one extra byte for the zero terminator written at textPtr + bytes.size; e.g.
        // "hi" gets 3 bytes.
        val textPtr = mallocImpl.apply(bytes.size.toLong() + 1)[0].toInt()
        with (memory.getBuffer()) {
            put(textPtr, bytes)
            put(textPtr + bytes.size, 0)
        }

        val wavedata = textToWaveImpl.apply(textPtr.toLong(), voice)[0].toInt()
        val numSamples = memory.readInt(wavedata + 0x8)
        val samplesPtr = memory.readInt(wavedata + 0x10)

        // The byte length is numSamples × 2; e.g. 100 samples span 200 bytes from samplesPtr, read
        // as little-endian shorts.
        consumer.accept(
            memory.getBuffer()
                .slice(samplesPtr, numSamples * Short.SIZE_BYTES)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
        )
    }
}
