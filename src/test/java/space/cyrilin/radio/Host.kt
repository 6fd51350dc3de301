package space.cyrilin.radio

import java.io.File
import net.minecraft.class_2960
import net.minecraft.class_310
import standin.Launcher

/**
 * The mod started once per test run the way the stand-in launcher starts it: the main and client
 * entrypoints, then the client with its world and player. The receiver's output line writes to [lineOutput],
 * and what the sound manager reads from the playing sound to [soundOutput].
 */
object Host {
    val lineOutput: File = File.createTempFile("line", ".raw").apply { deleteOnExit() }
    val soundOutput: File = File.createTempFile("sound", ".raw").apply { deleteOnExit() }

    val client: class_310 by lazy {
        System.setProperty("standin.line.output", lineOutput.path)
        System.setProperty("standin.sound.output", soundOutput.path)
        Launcher.runEntrypoints("main")
        Launcher.runEntrypoints("client")
        Launcher.startClient()
    }

    val player get() = client.field_1724

    fun id(path: String): class_2960 = class_2960.method_60655(PirateRadio.MOD_ID, path)

    fun hex(text: String): ByteArray = text.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}
