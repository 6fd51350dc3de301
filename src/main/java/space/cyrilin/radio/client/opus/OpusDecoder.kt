/*
 * Decodes Opus packets into interleaved float PCM by running an Opus library compiled to
 * WebAssembly in a Chicory instance from OpusFactory. The constructor initializes the module and
 * allocates an error cell, the decoder state, an output buffer and a packet buffer in the module's
 * linear memory. It throws IllegalStateException if any allocation or the decoder creation fails.
 * decode copies each packet into the fixed packet buffer, calls opus_decode_float, and copies the
 * samples back out. The same buffers are reused for every call.
 */
package space.cyrilin.radio.client.opus

import com.dylibso.chicory.runtime.ByteBufferMemory
import com.dylibso.chicory.runtime.ExportFunction
import com.dylibso.chicory.runtime.Instance
import java.nio.ByteOrder
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import space.cyrilin.radio.reflection.getBuffer

@Environment(EnvType.CLIENT)
class OpusDecoder(sampleRate: Int, private val channels: Int) {
    private val instance: Instance
    private val errorPtr: Long
    private val decoder: Long
    private val opusDecodeFloat: ExportFunction
    private val outBuf: Long
    private val cbits: Long
    private val memory: ByteBufferMemory

    init {
        instance = OpusFactory()
        // Runs the module's initializer before any other export is called.
        instance.export("_initialize").apply()

        val malloc = instance.export("malloc")

        // malloc returns 0 when it cannot allocate, so a zero pointer is treated as failure.
        errorPtr = malloc.apply(0x4L)[0]
        if (errorPtr == 0L) {
            throw IllegalStateException()
        }
        // Zeroes the cell so the check below reads 0 unless create writes an error code.
        instance.memory().writeI32(errorPtr.toInt(), 0)
        decoder = instance.export("opus_decoder_create")
            .apply(sampleRate.toLong(), channels.toLong(), errorPtr)[0]
        val error = instance.memory().readI32(errorPtr.toInt())
        // Opus error codes are negative; opus_strerror returns a pointer to a C string in module
        // memory.
        if (error < 0) {
            throw IllegalStateException(instance.memory().readCString(
                instance.export("opus_strerror").apply(error)[0].toInt()
            ))
        }

        opusDecodeFloat = instance.export("opus_decode_float")
        // 4 bytes per float sample
        outBuf = malloc.apply((4 * MAX_FRAME_SIZE * channels).toLong())[0]
        if (outBuf == 0L) {
            throw IllegalStateException()
        }
        // Holds the incoming packet; decode rejects anything longer than this.
        cbits = malloc.apply(MAX_PACKET_SIZE.toLong())[0]
        if (cbits == 0L) {
            throw IllegalStateException()
        }
        // decode needs the backing ByteBuffer through getBuffer; the cast throws
        // ClassCastException for another memory type.
        memory = instance.memory() as ByteBufferMemory
    }

    fun decode(packet: ByteArray): FloatArray {
        if (packet.size > MAX_PACKET_SIZE) {
            throw IllegalArgumentException("packet too big")
        }
        // The absolute put writes at offset cbits without moving the buffer's position.
        memory.getBuffer().put(cbits.toInt(), packet)
        // The arguments are the decoder, packet pointer, length, output pointer, per-channel frame
        // cap and decode_fec off; the result is samples per channel.
        val decoded = opusDecodeFloat.apply(decoder, cbits, packet.size.toLong(), outBuf,
            MAX_FRAME_SIZE.toLong(), 0)[0]
        if (decoded < 0) {
            throw IllegalStateException(instance.memory().readCString(
                instance.export("opus_strerror").apply(decoded)[0].toInt()))
        }
        // For example, 960 stereo samples give 1920 floats, read from 7680 bytes.
        val out = FloatArray(decoded.toInt() * channels)
        // WebAssembly memory is little-endian, so the floats are read in that order.
        memory.getBuffer().slice(outBuf.toInt(), 4 * channels * decoded.toInt())
            .order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(out)
        return out
    }

    companion object {
        /**
         * 5760 samples per channel; with 2 channels outBuf is 4 × 5760 × 2 = 46080 bytes.
         */
        const val MAX_FRAME_SIZE = 6 * 960
        /**
         * 3828 bytes.
         */
        const val MAX_PACKET_SIZE = 3 * 1276
    }
}
