/*
 * Drives the client side through the running game: the /fm command and the receiver screen's
 * layout, rendering and tuning widgets, and the storage card screen that writes a card and sends
 * the update. It also covers the transmitter audio heard on an audio line and in the game's sound,
 * the entity renderers, and the data generator output. Several tests change shared
 * PirateRadioClient settings and reset them in finally blocks, because the client and its state
 * last for the whole run. The audio test places a real transmitter near the player and advances
 * the client with Launcher.tick until the written output holds speech or a minute passes.
 */
package space.cyrilin.radio.client

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.nio.file.Path
import javax.sound.sampled.AudioSystem
import kotlin.io.path.readText
import kotlin.math.sqrt
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_332
import net.minecraft.class_342
import net.minecraft.class_4185
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_5617
import net.minecraft.class_7529
import net.minecraft.class_776
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import space.cyrilin.radio.Host
import space.cyrilin.radio.Host.id
import space.cyrilin.radio.PirateRadioComponents
import space.cyrilin.radio.PirateRadioEntityTypes
import space.cyrilin.radio.PirateRadioItems
import space.cyrilin.radio.client.fmsim.FmSimulatorMode
import space.cyrilin.radio.client.gui.FmReceiverScreen
import space.cyrilin.radio.client.gui.StorageCardEditScreen
import space.cyrilin.radio.client.sound.PirateRadioSoundInstance
import space.cyrilin.radio.entity.DisposableTransmitterEntity
import standin.Launcher

class ClientJobsTest {
    @Test
    fun `fm command opens the receiver screen on the client thread`() {
        // The command opens the screen at once on this thread, so the check needs no tick.
        Launcher.command(Host.client, "/fm")
        assertTrue(Host.client.field_1755 is FmReceiverScreen)
    }

    @Test
    fun `the receiver skin places its widgets, renders its heading, and the widgets tune the receiver`() {
        val client = Host.client
        Launcher.command(client, "/fm")
        val widgets = client.field_1755!!.method_25396()
        assertEquals(4, widgets.size)
        widgets.forEachIndexed { row, widget ->
            assertEquals(listOf((427 - 200) / 2, (240 - 92) / 2 + 24 * row, 200, 20),
                listOf(widget.method_46426(), widget.method_46427(), widget.method_25368(), widget.method_25364()))
        }
        val context = class_332()
        client.field_1755!!.method_25394(context, 0, 0, 0f)
        assertEquals(listOf("text \"FM Receiver\" at 113,60"), context.drawn)

        val (frequency, volume, mode, device) = widgets
        // Clicking at the slider's right end tunes to the top of the range, 1080, shown as
        // "108.0".
        frequency.method_25348((frequency.method_46426() + frequency.method_25368()).toDouble(), 0.0)
        // Clicking the volume slider at its middle gives 5.
        volume.method_25348(volume.method_46426() + volume.method_25368() / 2.0, 0.0)
        // One click on each button moves the mode from FULL to FAST and the device to the system
        // default.
        mode.method_25348(0.0, 0.0)
        device.method_25348(0.0, 0.0)
        try {
            assertEquals(listOf<Any>(1080, 5, FmSimulatorMode.FAST, PirateRadioClient.systemDefaultAudioDevice),
                listOf(PirateRadioClient.frequency, PirateRadioClient.volume, PirateRadioClient.mode, PirateRadioClient.audioDevice))
            assertEquals("108.0", frequency.method_25369().getString())
        } finally {
            // The settings are shared by every test, so they go back to their starting values even
            // when an assertion fails.
            PirateRadioClient.frequency = 768
            PirateRadioClient.volume = 0
            PirateRadioClient.mode = FmSimulatorMode.FULL
            PirateRadioClient.audioDevice = PirateRadioClient.minecraftAudioDevice
            client.method_1507(null)
        }
    }

    @Test
    fun `the storage card screen writes the card and sends the update for the selected hotbar slot`() {
        val player = Host.client.field_1724
        val card = class_1799(PirateRadioItems.STORAGE_CARD)
        player.method_31548().field_7545 = 2
        player.method_31548().method_5447(2, card)
        PirateRadioItems.STORAGE_CARD.method_7836(player.field_17892, player, class_1268.field_5808)
        // Using the card in selected slot 2 opens its screen; the frequency box is cleared and
        // typed into character by character.
        val (frequencyBox, editBox, done) = Host.client.field_1755!!.method_25396()
        (editBox as class_7529).method_44400("pirate")
        (frequencyBox as class_342).method_1852("")
        "88.1".forEach { frequencyBox.method_1867(it.toString()) }
        // the window is resized, which initialises the screen again
        Host.client.field_1755!!.method_25423(Host.client, 480, 270)
        // the server receiver writes whatever stack is in the slot when the update arrives
        val inSlot = class_1799(PirateRadioItems.STORAGE_CARD)
        // This is a new stack, so the check below sees both the card edited on the client and the
        // one the server wrote.
        player.method_31548().method_5447(2, inSlot)
        (done as class_4185).method_25306()

        // Pressing done closes the screen, and both stacks end with 881 and "pirate", so the typed
        // values survived the resize.
        assertNull(Host.client.field_1755)
        for (stack in listOf(card, inSlot)) {
            assertEquals(881, stack.method_57824(PirateRadioComponents.FREQUENCY))
            assertEquals("pirate", stack.method_57824(PirateRadioComponents.MESSAGE)!!.method_54160())
        }
    }

    @Test
    fun `a transmitter near the player is heard through the sound instance and FmFullThread, on a line or in the game's sound`() {
        val client = Host.client
        val player = client.field_1724
        val transmitter = DisposableTransmitterEntity(player.field_17892, class_2338(2, 0, 0), class_2350.field_11034)
        transmitter.text = "hello world"
        // The transmitter sends on the frequency the client is tuned to, so it is heard.
        transmitter.frequency = PirateRadioClient.frequency
        player.field_17892.method_8649(transmitter)
        PirateRadioClient.volume = 10
        try {
            for (output in listOf(Host.lineOutput, Host.soundOutput)) {
                // the game's sound output takes the audio from ReceiverAudioStream
                if (output == Host.soundOutput) PirateRadioClient.audioDevice = PirateRadioClient.openAlAudioDevice
                // This allows up to 60 s, ticking the client every 50 ms, because speech only
                // appears after the simulation has run for a while.
                val deadline = System.nanoTime() + 60_000_000_000
                while (!heardSpeech(output) && System.nanoTime() < deadline) {
                    Launcher.tick(client)
                    Thread.sleep(50)
                }
                assertTrue(client.method_1483().playing().single() is PirateRadioSoundInstance)
                assertTrue(heardSpeech(output), output.name)
                // switching to the game's sound closes the line that played the audio
                if (output == Host.soundOutput) assertEquals(0, AudioSystem.getMixerInfo().sumOf { AudioSystem.getMixer(it).sourceLines.size })
            }
        } finally {
            PirateRadioClient.audioDevice = PirateRadioClient.minecraftAudioDevice
            PirateRadioClient.volume = 0
            // Removing the transmitter and ticking once stops the sound instance, so nothing is
            // left playing.
            transmitter.method_31472()
            Launcher.tick(client)
        }
        assertEquals(emptyList<Any>(), client.method_1483().playing())
    }

    /** Without a carrier the receiver hisses; the transmitter's carrier quiets it, then its speech is heard. */
    private fun heardSpeech(output: File): Boolean {
        val windows = loudness(output)
        // The first window under 0.001 RMS marks where the carrier silenced the hiss; speech must
        // then give some window between 0.01 and 0.3.
        val quiet = windows.indexOfFirst { it < 0.001 }
        return quiet >= 0 && windows.drop(quiet).any { it in 0.01..0.3 }
    }

    /** RMS of each 100 ms of the 16-bit stereo samples written to the file, full scale 1. */
    private fun loudness(file: File): List<Double> {
        // The file is read as little-endian 16-bit samples, scaled below by 32768 so full scale is
        // 1.
        val samples = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        // 9600 samples are 100 ms of stereo at 48 kHz, since 48000 times 2 times 0.1 is 9600; any
        // partial window at the end is dropped.
        return (0 until samples.remaining() / 9600).map { window ->
            sqrt((0 until 9600).sumOf { (samples.get(window * 9600 + it) / 32768.0).let { s -> s * s } } / 9600)
        }
    }

    @Test
    fun `the transmitter renderer draws its per-facing model at the wall offset unless invisible, and the trader has its texture`() {
        Host.client
        val context = class_5617.class_5618(class_776())
        val renderer = EntityRendererRegistry.get(PirateRadioEntityTypes.DISPOSABLE_TRANSMITTER).create(context)
        val transmitter = DisposableTransmitterEntity(Host.client.field_1724.field_17892, class_2338(0, 64, 0), class_2350.field_11043)
        val matrices = class_4587()
        // Only the first render draws, because the transmitter is made invisible before the
        // second.
        renderer.method_3936(transmitter, 0f, 0f, matrices, { object : class_4588 {} }, 0)
        transmitter.method_5648(true)
        renderer.method_3936(transmitter, 0f, 0f, matrices, { object : class_4588 {} }, 0)

        val drawn = context.method_43337().method_3350().drawn.single()
        assertEquals("pirate-radio:block/disposable-transmitter", drawn.model().model())
        val centre = drawn.matrix().transformPosition(Vector3f(0.5f, 0.5f, 0.5f))
        // The model's centre lands 0.46875 from the entity's origin along -z, which is 0.5 less
        // half the 1/16 thickness.
        assertEquals(0f, centre.distance(Vector3f(0f, 0f, -0.46875f)), 1e-6f)
        // The stack depth of 1 shows that both renders pop every matrix they push.
        assertEquals(1, matrices.depth())

        val trader = EntityRendererRegistry.get(PirateRadioEntityTypes.ELECTRONICS_TRADER).create(context)
        assertEquals(id("textures/entity/electronics-trader.png"), trader.method_3931(null))
        Host.client.method_1478().getResourceOrThrow(id("textures/entity/electronics-trader.png"))
    }

    @Test
    fun `the data generator writes the shipped item models and recipe`() {
        val out = Files.createTempDirectory("datagen")
        Launcher.main(arrayOf("datagen", out.toString()))
        val written = Files.walk(out).filter(Files::isRegularFile).map { out.relativize(it).toString() }.sorted().toList()
        val shipped = Path.of("src/main/generated")
        // The generated file list must match the files under src/main/generated, and the loop
        // below compares their contents.
        assertEquals(Files.walk(shipped).filter(Files::isRegularFile).map { shipped.relativize(it).toString() }.sorted().toList(), written)
        assertEquals(7, written.size)
        for (file in written) {
            assertEquals(shipped.resolve(file).readText(), out.resolve(file).readText(), file)
        }
        // The advancement for the transmitter recipe must include the "has_sbc" criterion.
        assertTrue(out.resolve("data/pirate-radio/advancement/recipes/misc/disposable-transmitter.json").readText().contains("\"has_sbc\""))
    }
}
