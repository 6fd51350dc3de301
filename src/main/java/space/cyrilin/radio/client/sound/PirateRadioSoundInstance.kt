/*
 * On each update, finds the transmitter entities near the tuned frequency and hands a snapshot of
 * them to the FM simulation thread. The game's sound engine meanwhile plays a fixed stream object.
 * Transmitters within one step of PirateRadioClient.frequency are gathered nearest first. A few
 * per band, depending on the mode, are kept as audible signals, and the power of the rest is
 * summed into per-band noise. Each kept signal's text is turned into speech in the background, and
 * the futures are shared through a weakly held cache. The result is queued as an FmTask, while the
 * sound itself reads from ReceiverAudioStream.
 */
package space.cyrilin.radio.client.sound

import com.dylibso.chicory.wasm.ChicoryException

import java.lang.ref.WeakReference
import java.nio.FloatBuffer
import java.util.UUID
import java.util.concurrent.CompletableFuture

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance
import net.minecraft.class_1101
import net.minecraft.class_1111
import net.minecraft.class_1113
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_4234
import net.minecraft.class_4237
import net.minecraft.class_746

import space.cyrilin.radio.PirateRadioEntityTypes
import space.cyrilin.radio.client.PirateRadioClient
import space.cyrilin.radio.client.flite.FliteWrapper
import space.cyrilin.radio.client.fmsim.FmFullThread
import space.cyrilin.radio.client.fmsim.FmSimulatorMode
import space.cyrilin.radio.entity.DisposableTransmitterEntity
import space.cyrilin.radio.wasm.WasmExitException

@Environment(EnvType.CLIENT)
class PirateRadioSoundInstance(
    private val player: class_746,
) : class_1101(
    class_3417.field_42593,
    class_3419.field_15253,
    class_1113.method_43221()
) {

    /**
     * field_5442 starts at 1 and is what method_4781 returns; every update overwrites it from the
     * client volume.
     */
    init {
        field_5446 = false
        field_5451 = 0
        field_5442 = 1f
        field_5441 = 1f
        field_18936 = true
    }

    /**
     * One kept signal. audio may still be pending or may hold an empty array, and frequencyOffset
     * is always -1, 0 or 1.
     */
    @Environment(EnvType.CLIENT)
    class TrackedTransmitter(
        val power: Float,
        val sampleOffset: Int,
        val audio: CompletableFuture<FloatArray>,
        val frequencyOffset: Int
    ) {
        override fun toString(): String =
            "TrackedTransmitter(power=$power, sampleOffset=$sampleOffset, audio=$audio, frequencyOffset=$frequencyOffset)"
    }

    override fun method_16896() {
        // When method_31481 reports true, method_24876 is called and no task is queued for this
        // update.
        if (player.method_31481()) {
            method_24876()
            return
        }

        // The take and drop calls below depend on this nearest-first order by squared distance.
        val trackedEntities =
            player.field_17892.method_18112().filter { it.method_5864() == PirateRadioEntityTypes.DISPOSABLE_TRANSMITTER }
                .filter {
                    val transmitter = it as DisposableTransmitterEntity
                    transmitter.frequency <= PirateRadioClient.frequency + 1 &&
                            transmitter.frequency >= PirateRadioClient.frequency - 1 &&
                            transmitter.text.isNotEmpty()
                }.sortedBy { player.method_19538().method_1025(it.method_19538()) } as List<DisposableTransmitterEntity>

        // FAST keeps one signal on the tuned frequency and none on its neighbours; any other mode
        // keeps two, plus one on each neighbour.
        val trackedCurrentFrequencyEntities = trackedEntities.filter { it.frequency == PirateRadioClient.frequency }
            .take(if (PirateRadioClient.mode == FmSimulatorMode.FAST) 1 else 2)
        val trackedLowerFrequencyEntities =
            trackedEntities.filter { it.frequency == PirateRadioClient.frequency - 1 }
                .take(if (PirateRadioClient.mode == FmSimulatorMode.FAST) 0 else 1)
        val trackedUpperFrequencyEntities =
            trackedEntities.filter { it.frequency == PirateRadioClient.frequency + 1 }
                .take(if (PirateRadioClient.mode == FmSimulatorMode.FAST) 0 else 1)

        // Dropping as many as were taken leaves the farther transmitters, whose powers are summed
        // as noise; an empty band gives 0.
        val currentNoise =
            trackedEntities.filter { it.frequency == PirateRadioClient.frequency }
                .drop(trackedCurrentFrequencyEntities.size)
                .fold(0f) { noise, entity ->
                    noise + getPowerReceived(
                        entity.method_19538().method_1025(player.method_19538())
                    )
                }
        val lowerFreqNoise =
            trackedEntities.filter { it.frequency == PirateRadioClient.frequency - 1 }
                .drop(trackedLowerFrequencyEntities.size)
                .fold(0f) {
                    noise, entity ->
                    (noise + getPowerReceived(
                        entity.method_19538().method_1025(player.method_19538())
                    ))
                }
        val upperFreqNoise =
            trackedEntities.filter { it.frequency == PirateRadioClient.frequency + 1 }
                .drop(trackedUpperFrequencyEntities.size)
                .fold(0f) {
                    noise, entity ->
                    (noise + getPowerReceived(
                        entity.method_19538().method_1025(player.method_19538())
                    ))
                }
        // The order is lower, tuned, upper, matching frequencyOffset -1, 0, +1.
        val noiseLevels = floatArrayOf(lowerFreqNoise, currentNoise, upperFreqNoise)

        val trackedTransmitters = HashMap<UUID, TrackedTransmitter>()
        for (entity in (trackedLowerFrequencyEntities + trackedCurrentFrequencyEntities + trackedUpperFrequencyEntities)) {
            val text = entity.text
            // A future is reused while its weak reference still resolves. The cache alone does not
            // keep it alive, so once nothing else holds it, get() returns null and the text is
            // synthesized again.
            val future = futuresCache[text]?.get() ?: CompletableFuture.supplyAsync {
                try {
                    lateinit var buffer: FloatBuffer
                    FliteWrapper.textToWave(text) {
                        buffer = FloatBuffer.allocate(it.capacity())
                        // Normalize shorts to floats
                        while (it.hasRemaining()) {
                            // Maps the signed 16-bit range onto -1..1: -32768 gives -1, 32767
                            // gives 1, and 0 gives about 0.000015.
                            buffer.put((it.get().toFloat() + 0.5f) / 32767.5f)
                        }
                    }
                    buffer.array()
                } catch (e: ChicoryException) {
                    FloatArray(0)
                } catch (e: WasmExitException) {
                    FloatArray(0)
                }
            }
            futuresCache[text] = WeakReference(future)
            trackedTransmitters[entity.method_5667()] =
                TrackedTransmitter(
                    getPowerReceived(entity.method_19538().method_1025(player.method_19538())),
                    (entity.field_6012 * 400),
                    future,
                    entity.frequency - PirateRadioClient.frequency
                )

        }

        val audioOutput = PirateRadioClient.audioDevice
        // The game's own device name is looked up only when that device is selected; otherwise
        // null is sent.
        val minecraftSoundDevice = if (audioOutput == PirateRadioClient.minecraftAudioDevice) {
            class_310.method_1551().field_1690.method_42477().method_41753()
        } else null

        FmFullThread.trackedTransmitterQueue.offer(
            FmFullThread.FmTask(trackedTransmitters, noiseLevels, audioOutput, minecraftSoundDevice)
        )
        // The volume setting is read as tenths and then squared: setting 5 gives 0.5, then 0.25.
        field_5442 = PirateRadioClient.volume.toFloat() / 10
        field_5442 *= field_5442
    }

    /**
     * Both branches give FRIIS_FACTOR at rsq 1, so the curve is continuous. rsq 0 gives 0, and rsq
     * 4 gives a quarter of FRIIS_FACTOR.
     */
    private fun getPowerReceived(rsq: Double): Float {
        // Inverse-square falloff; within one block the power scales with the squared distance instead
        if (rsq < 1) {
            return (FRIIS_FACTOR * rsq).toFloat()
        }

        return (FRIIS_FACTOR / rsq).toFloat()
    }

    /**
     * Always completes at once with the shared ReceiverAudioStream, whatever the arguments.
     */
    override fun getAudioStream(
        loader: class_4237?,
        id: class_2960?,
        repeatInstantly: Boolean
    ): CompletableFuture<class_4234> = CompletableFuture.completedFuture(ReceiverAudioStream)

    override fun method_4781() = field_5442

    override fun method_4782() = field_5441

    override fun method_4776() = class_1111(
        FabricSoundInstance.EMPTY_SOUND, { 1f }, { 1f }, 1,
        class_1111.class_1112.field_5473, true, false, 16
    )

    /**
     * Keyed by transmitter text, so transmitters with the same text share one synthesis.
     */
    private val futuresCache = HashMap<String, WeakReference<CompletableFuture<FloatArray>>>()

    companion object {
        private const val TRANSMIT_POWER = 0.01
        private const val WAVELENGTH = 3.0
        private const val UNIT_SPHERE = 4 * Math.PI
        private const val FRIIS_FACTOR = 0.00018997721932938332
    }
}
