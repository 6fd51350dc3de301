/*
 * Acts as the single audio stream the receiver sound plays, passing the engine sample buffers
 * taken from bufferQueue. Each read drains one queued buffer, or a zeroed skip buffer when none is
 * ready. Closing signals FmFullThread with an empty task.
 */
package space.cyrilin.radio.client.sound

import it.unimi.dsi.fastutil.floats.FloatConsumer

import java.nio.FloatBuffer
import java.util.concurrent.ArrayBlockingQueue

import javax.sound.sampled.AudioFormat

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_9673

import space.cyrilin.radio.client.fmsim.FmFullThread

@Environment(EnvType.CLIENT)
object ReceiverAudioStream : class_9673 {
    /**
     * 48 kHz, 16-bit, two channels, signed, little-endian.
     */
    private val format = AudioFormat(
        48000f,
        16,
        2,
        true,
        false
    )
    /**
     * Capacity comes from the space.cyrilin.radio.buffers property; absent or non-numeric gives
     * 250.
     */
    val bufferQueue =
        ArrayBlockingQueue<FloatBuffer>(
            System.getProperty("space.cyrilin.radio.buffers", "").toIntOrNull()?.coerceAtLeast(1) ?: 250
        )
    val useNativeAudio = System.getProperty("space.cyrilin.radio.output", "native") == "native"

    /**
     * Nothing writes to it here, so it stays zeroed: 408 floats of silence.
     */
    private val skipBuffer = FloatBuffer.allocate(408)
    private fun getSkipBuffer(): FloatBuffer {
        skipBuffer.clear()
        return skipBuffer
    }


    override fun method_19719() = format

    override fun method_59758(channelList: FloatConsumer): Boolean {
        val buffer = bufferQueue.poll() ?: getSkipBuffer()

        while (buffer.hasRemaining()) {
            channelList.accept(buffer.get())
        }

        // Always reports success, so an empty queue yields silence rather than ending the stream.
        return true
    }

    override fun close() {
        // Clearing first means EMPTY_TASK does not wait behind stale tasks.
        FmFullThread.trackedTransmitterQueue.clear()
        FmFullThread.trackedTransmitterQueue.offer(FmFullThread.EMPTY_TASK)
    }

}
