/*
 * Runs the receiver simulation loop on its own thread: it takes the latest FmTask from a small
 * queue, turns each tracked transmitter's decoded audio into an FM signal in one of three bands,
 * and sums the bands, noise and a noise floor into the centre band before demodulating it.
 * Modulators are kept by UUID across blocks, so each transmitter's playhead and silent gap carry
 * over while it stays in the task. Demodulated audio goes either to a Java Sound line chosen from
 * the task's output setting or, when there is no line, to ReceiverAudioStream.bufferQueue. The
 * loop runs until the thread is interrupted, and any thrown error is logged and rethrown after the
 * line is closed.
 */
package space.cyrilin.radio.client.fmsim

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.UUID
import java.util.concurrent.ArrayBlockingQueue

import javax.sound.sampled.AudioSystem
import javax.sound.sampled.LineUnavailableException
import javax.sound.sampled.Mixer

import kotlin.math.max

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_3532

import org.joml.Vector2f

import space.cyrilin.radio.PirateRadio
import space.cyrilin.radio.client.PirateRadioClient
import space.cyrilin.radio.client.complex.cmul
import space.cyrilin.radio.client.sound.PirateRadioSoundInstance
import space.cyrilin.radio.client.sound.ReceiverAudioStream
import space.cyrilin.radio.client.util.LevenshteinDistance

@Environment(EnvType.CLIENT)
object FmFullThread : Runnable {
    /**
     * One snapshot of the receiver's inputs; noiseLevels holds one level per noise generator, by
     * index, and minecraftSoundDevice is only read when audioOutput is the minecraftAudioDevice
     * setting.
     */
    class FmTask(
        val trackedTransmitters: Map<UUID, PirateRadioSoundInstance.TrackedTransmitter>,
        val noiseLevels: FloatArray,
        val audioOutput: Mixer.Info,
        val minecraftSoundDevice: String?,
    )

    /**
     * Compared by reference in run, so only this exact instance makes the loop idle; a new FmTask
     * with the same empty contents is processed normally.
     */
    val EMPTY_TASK = FmTask(emptyMap(), FloatArray(3), PirateRadioClient.minecraftAudioDevice, null)
    /**
     * Holds at most eight pending tasks; run polls without blocking and keeps using its last task
     * when nothing is queued.
     */
    val trackedTransmitterQueue = ArrayBlockingQueue<FmTask>(8)

    // silent gap, in samples, before a transmitter's audio repeats
    private const val REPEAT_TIMEOUT = 24000
    /**
     * Read from a system property, falling back to 2400 when the property is missing or not an
     * integer; output lines and the byte staging buffer use bufferSize * 4 bytes, 9600 by default.
     */
    val bufferSize = System.getProperty("space.cyrilin.radio.buffer.size", "").toIntOrNull() ?: 2400

    /**
     * Per-transmitter playback state: buffer's position is the playhead into the decoded audio,
     * repeatTimeout counts silent samples still to emit before it, and mixingBuffer is the band
     * the modulated signal is summed into.
     */
    @Environment(EnvType.CLIENT)
    private class TtsModulator(
        val buffer: FloatBuffer,
        val modulator: FmFullModulator,
        var power: Float,
        var repeatTimeout: Int,
        var mixingBuffer: FloatBuffer,
    )

    override fun run() {
        var currentTask = EMPTY_TASK

        val modulators = hashMapOf<UUID, TtsModulator>()

        /**
         * One buffer of interleaved complex pairs per band, indexed by frequencyOffset + 1, so
         * offsets -1, 0 and 1 use indexes 0, 1 and 2; only index 1 is demodulated.
         */
        val mixingBuffers = Array(3) { FloatBuffer.allocate(2550) }
        /**
         * Each block reads 34 source samples, each repeated 12 times to fill these 408 slots.
         */
        val inputBuffer = FloatBuffer.allocate(408)

        val noiseGens = Array(3) { FastModulatedNoise(FastModulatedNoise.Which.entries[it]) }
        val noiseFloor = NoiseFloor(1e-12F)
        /**
         * Two separate views over one table, so each keeps its own read position across blocks and
         * wraps to the start when exhausted.
         */
        val plus100k = FloatBuffer.wrap(FmFullConstants.CBUFFER_100K_300K)
        val minus100k = FloatBuffer.wrap(FmFullConstants.CBUFFER_100K_300K)

        val demodulator = FmFullDemodulator()

        val outputBytes = ByteBuffer.allocate(bufferSize * 2 * 2).order(ByteOrder.LITTLE_ENDIAN)
        /**
         * The first line is opened on the default mixer only when native audio is enabled; later
         * device changes may replace or close it.
         */
        var nativeAudio = if (ReceiverAudioStream.useNativeAudio) {
            AudioSystem.getSourceDataLine(ReceiverAudioStream.method_19719()).apply {
                open(
                    ReceiverAudioStream.method_19719(),
                    bufferSize * 2 * 2,
                )
            }
        } else {
            null
        }
        var lastOutput = PirateRadioClient.audioDevice
        var lastMinecraftSoundDevice: String? = null
        try {
            while (!Thread.interrupted()) {
                // Non-blocking poll: a new task replaces the current one, otherwise the previous
                // task is reused for this block.
                currentTask = trackedTransmitterQueue.poll() ?: currentTask
                if (currentTask == EMPTY_TASK) {
                    Thread.onSpinWait()
                    continue
                }
                val audioOutput = currentTask.audioOutput
                // Switching to any setting other than minecraftAudioDevice closes the old line;
                // systemDefault opens the default mixer, openAl leaves no line so output goes to
                // the queue, and any other Mixer.Info is opened directly, with null if the line is
                // unavailable.
                if (lastOutput != audioOutput) {
                    if (audioOutput != PirateRadioClient.minecraftAudioDevice) {
                        nativeAudio?.close()
                        nativeAudio = if (audioOutput == PirateRadioClient.systemDefaultAudioDevice) {
                            try {
                                AudioSystem.getSourceDataLine(ReceiverAudioStream.method_19719()).apply {
                                    open(
                                        ReceiverAudioStream.method_19719(),
                                        bufferSize * 2 * 2,
                                    )
                                }
                            } catch (exc: LineUnavailableException) {
                                null
                            }
                        } else if (audioOutput == PirateRadioClient.openAlAudioDevice) {
                            null
                        } else {
                            try {
                                AudioSystem.getSourceDataLine(ReceiverAudioStream.method_19719(), audioOutput).apply {
                                    open(
                                        ReceiverAudioStream.method_19719(), bufferSize * 2 * 2,
                                    )
                                }
                            } catch (exc: LineUnavailableException) {
                                null
                            }
                        }
                    }
                }
                if (audioOutput == PirateRadioClient.minecraftAudioDevice) {
                    // Reopened when the reported device name changes or when switching to this
                    // setting from another; an empty name means the default mixer.
                    if (lastMinecraftSoundDevice != currentTask.minecraftSoundDevice || lastOutput != audioOutput) {
                        lastMinecraftSoundDevice = currentTask.minecraftSoundDevice
                        nativeAudio?.close()
                        nativeAudio = if (lastMinecraftSoundDevice == "") {
                            try {
                                AudioSystem.getSourceDataLine(ReceiverAudioStream.method_19719()).apply {
                                    open(
                                        ReceiverAudioStream.method_19719(),
                                        bufferSize * 2 * 2,
                                    )
                                }
                            } catch (exc: LineUnavailableException) {
                                null
                            }
                        } else {
                            // The prefix is stripped so the remaining name can be compared with
                            // each Java Sound mixer description.
                            val deviceName = lastMinecraftSoundDevice!!.removePrefix("OpenAL Soft on ")

                            try {
                                // pick the output mixer whose name is closest to Minecraft's device
                                val minecraftDevice = AudioSystem.getMixerInfo()
                                    .filter { AudioSystem.getMixer(it).sourceLineInfo.isNotEmpty() }
                                    .map { it to LevenshteinDistance.calculate(it.description, deviceName) }
                                    .minByOrNull { it.second }
                                AudioSystem.getSourceDataLine(
                                    ReceiverAudioStream.method_19719(),
                                    minecraftDevice?.first
                                ).apply {
                                    open(
                                        ReceiverAudioStream.method_19719(),
                                        bufferSize * 2 * 2,
                                    )
                                }
                            } catch (exc: LineUnavailableException) {
                                null
                            }
                        }
                    }
                }
                lastOutput = audioOutput
                // Drops modulators for transmitters no longer in the task before updating or
                // adding the rest.
                modulators.keys.retainAll(currentTask.trackedTransmitters.keys)
                for ((uuid, transmitter) in currentTask.trackedTransmitters) {
                    modulators.compute(uuid) { uuid, modulator ->
                        if (modulator != null) {
                            modulator.apply {
                                power = transmitter.power
                                mixingBuffer = mixingBuffers[transmitter.frequencyOffset + 1]
                            }
                        } else {
                            // A transmitter whose audio future has not completed gets no
                            // modulator; compute stores nothing for a null result, so creation is
                            // retried on the next block.
                            val actualBuffer = transmitter.audio.getNow(null)
                            if (actualBuffer != null) {
                                val buf = FloatBuffer.wrap(actualBuffer)
                                // The offset is wrapped over one cycle of audio plus its silent
                                // gap; for 48000 samples the cycle is 72000, so 10000 starts
                                // mid-audio, 60000 lands 12000 into the gap and leaves 12000
                                // silent samples, and -1000 becomes 71000 with 1000 left.
                                var actualSampleOffset = Math.floorMod(
                                    transmitter.sampleOffset,
                                    buf.capacity() + REPEAT_TIMEOUT
                                )
                                var repeatTimeout = max(0, actualSampleOffset - buf.capacity())
                                if (repeatTimeout > 0) {
                                    actualSampleOffset = 0
                                    repeatTimeout = REPEAT_TIMEOUT - repeatTimeout
                                }
                                // An offset exactly at the end, such as 48000 for 48000 samples,
                                // waits a full gap before replaying from the beginning.
                                if (actualSampleOffset == buf.capacity()) {
                                    actualSampleOffset = 0
                                    repeatTimeout = REPEAT_TIMEOUT
                                }
                                buf.position(actualSampleOffset)

                                TtsModulator(
                                    buf,
                                    FmFullModulator(),
                                    transmitter.power,
                                    repeatTimeout,
                                    mixingBuffers[transmitter.frequencyOffset + 1],
                                )
                            } else {
                                null
                            }
                        }
                    }
                }
                // Every band is zeroed and rewound, since modulators and noise are added into its
                // existing contents.
                for (buffer in mixingBuffers) {
                    buffer.clear()
                    while (buffer.hasRemaining()) {
                        buffer.put(0F)
                    }
                    buffer.clear()
                }
                for (modulator in modulators.values) {
                    inputBuffer.clear()
                    while (inputBuffer.hasRemaining()) {
                        val sample = if (modulator.repeatTimeout > 0) {
                            modulator.repeatTimeout--
                            0F
                        } else {
                            modulator.buffer.get()
                        }
                        // Reaching the end arms a full gap and rewinds, so the next audio sample
                        // comes after REPEAT_TIMEOUT zeros.
                        if (!modulator.buffer.hasRemaining()) {
                            modulator.repeatTimeout = REPEAT_TIMEOUT
                            modulator.buffer.clear()
                        }
                        repeat(12) { inputBuffer.put(sample) }
                    }
                    inputBuffer.clear()
                    val mixingBuffer = modulator.mixingBuffer
                    // The callback adds processed values element-wise into the band, reading one
                    // value per band slot, 2550 per call.
                    modulator.modulator.process(
                        inputBuffer,
                        modulator.power,
                        false
                    ) { processedBuffer ->
                        for (i in 0 until mixingBuffer.capacity()) {
                            mixingBuffer.put(i, mixingBuffer.get(i) + processedBuffer.get())
                        }
                    }
                }
                // Band 2 is shifted into the centre band by multiplying each complex sample by the
                // next complex table entry and adding the result; the pass runs only when some
                // modulator uses that band.
                if (modulators.values.any { it.mixingBuffer === mixingBuffers[2] }) {
                    val floatBufferHi = mixingBuffers[2]
                    val floatView = mixingBuffers[1]
                    val z = Vector2f()
                    val w = Vector2f()
                    for (i in 0 until floatBufferHi.capacity() step 2) {
                        z.x = floatBufferHi.get(i)
                        z.y = floatBufferHi.get(i + 1)
                        if (!plus100k.hasRemaining()) plus100k.clear()
                        w.x = plus100k.get()
                        w.y = plus100k.get()
                        cmul(z, w)
                        floatView.put(i + 0, floatView.get(i + 0) + z.x)
                        floatView.put(i + 1, floatView.get(i + 1) + z.y)
                    }
                }
                // Band 0 uses the same table with the imaginary part negated, its complex
                // conjugate, so it is shifted the opposite way from band 2.
                if (modulators.values.any { it.mixingBuffer === mixingBuffers[0] }) {
                    val floatBufferLo = mixingBuffers[0]
                    val floatView = mixingBuffers[1]
                    val z = Vector2f()
                    val w = Vector2f()
                    for (i in 0 until floatBufferLo.capacity() step 2) {
                        z.x = floatBufferLo.get(i)
                        z.y = floatBufferLo.get(i + 1)
                        if (!minus100k.hasRemaining()) minus100k.clear()
                        w.x = minus100k.get()
                        w.y = -minus100k.get()
                        cmul(z, w)
                        floatView.put(i + 0, floatView.get(i + 0) + z.x)
                        floatView.put(i + 1, floatView.get(i + 1) + z.y)
                    }
                }
                for ((index, noiseGen) in noiseGens.withIndex()) {
                    // A level of zero skips its generator entirely, while the noise floor below is
                    // added on every block.
                    if (currentTask.noiseLevels[index] != 0F) {
                        noiseGen.generateNoise(currentTask.noiseLevels[index]) { noiseSample ->
                            val mixingBuffer = mixingBuffers[1]
                            for (i in 0 until mixingBuffer.capacity()) {
                                mixingBuffer.put(i, mixingBuffer.get(i) + noiseSample.get())
                            }
                        }
                    }
                }
                noiseFloor.noiseBlock() { noiseSample ->
                    val mixingBuffer = mixingBuffers[1]
                    for (i in 0 until mixingBuffer.capacity()) {
                        mixingBuffer.put(i, mixingBuffer.get(i) + noiseSample.get())
                    }
                }
                // A read-only copy of the var lets the lambda test it for null and then use it,
                // which a captured var would not allow.
                val nativeAudio = nativeAudio
                demodulator.process(mixingBuffers[1], PirateRadioClient.stereo) { _, processedAudio ->
                    if (nativeAudio != null) {
                        while (processedAudio.hasRemaining()) {
                            // When the staging buffer is full, all of it is offered to the line;
                            // position and compact move the unwritten tail to the front, so
                            // accepted bytes are dropped and the rest are retried.
                            if (!outputBytes.hasRemaining()) {
                                val written =
                                    nativeAudio.write(
                                        outputBytes.array(),
                                        0,
                                        outputBytes.capacity(),
                                    )
                                outputBytes.position(written)
                                outputBytes.compact()
                                // Zero bytes accepted is handled by starting the line and retrying
                                // before more samples are added.
                                if (written == 0) {
                                    nativeAudio.start()
                                    continue
                                }
                            }
                            // A float in -1..1 scales to about -32768..32767, and the result goes
                            // through class_3532.method_15340 with those bounds before volume is
                            // applied.
                            val volume = PirateRadioClient.volume
                            // Convert to signed 16-bit integer
                            val sample = class_3532.method_15340(
                                (processedAudio.get() * ((1L.shl(15)) - 0.5F) - 0.5F).toInt(),
                                -32768,
                                32767,
                            )
                            // Volume is squared and divided by 100, so 10 leaves a sample
                            // unchanged and 5 scales it to a quarter.
                            outputBytes.putShort((volume * volume * sample / 100).toShort())
                        }
                    } else {
                        // Without a line, each block is copied into a fresh buffer, rewound, and
                        // handed to the audio stream's queue.
                        ReceiverAudioStream.bufferQueue.put(FloatBuffer.allocate(processedAudio.capacity()).put(processedAudio).clear())
                    }
                }
            }
        } catch (exc: Throwable) {
            // Logged and rethrown, so the thread ends; finally closes whichever line is open.
            PirateRadio.logger.error("Quitting FM simulation thread, as something went wrong!", exc)
            throw exc
        } finally {
            nativeAudio?.close()
        }
    }
}
