/*
 * Tests the standalone programs behind the client: the offline simulator's command line, the
 * constant and WebAssembly antenna models, and the Opus decoder. The simulator runs in this
 * process with standard output captured for its success path, and in child JVMs for its error
 * paths, where it exits with status 1. The antenna and decoder inputs are fixed byte strings from
 * the companion object, passed through Host.hex.
 */
package space.cyrilin.radio.client

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import org.joml.Quaterniond
import org.joml.Vector3d
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import space.cyrilin.radio.Host
import space.cyrilin.radio.client.antenna.ConstAntennaModel
import space.cyrilin.radio.client.antenna.WasmAntennaFactory
import space.cyrilin.radio.client.opus.OpusDecoder

class ProgramsTest {
    @Test
    fun `the offline simulator speaks a data URI, prints its pid and the stereo pilot, and writes the audio`() {
        val out = Files.createTempFile("sim", ".raw")
        val printed = ByteArrayOutputStream()
        val stdout = System.out
        // Standard output goes to a buffer so the printed pid and "stereo" can be checked, and is
        // restored in finally even if main throws.
        System.setOut(PrintStream(printed, true))
        try {
            space.cyrilin.radio.client.cli.main(arrayOf("-O", out.toString(), "data:text/plain,hello%20world"))
        } finally {
            System.setOut(stdout)
        }
        assertEquals(listOf(ProcessHandle.current().pid().toString(), "stereo"), printed.toString().lines().filter { it.isNotEmpty() })
        val samples = ByteBuffer.wrap(Files.readAllBytes(out)).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer()
        // "hello world" is 8601 samples at 8 kHz, about 1.1 s of 48 kHz stereo
        assertTrue(samples.remaining() > 2 * 48000, "${samples.remaining()} floats")
        assertTrue(FloatArray(samples.remaining()).also { samples.get(it) }.any { Math.abs(it) > 0.1f })
    }

    @Test
    fun `offline simulator argument errors print the usage and exit 1`() {
        for ((args, message) in listOf(
            listOf<String>() to "Usage:",
            listOf("in.raw") to "Usage:",
            listOf("-o", "out.raw") to "Usage:",
            listOf("-o", "out.raw", "-p", "loud", "./in.raw") to "Error processing -p argument: not a valid float",
            listOf("-o", "out.raw", "-x", "./in.raw") to "Unknown option",
        )) {
            // Each case runs in a new JVM from this JVM's own command and class path, so its exit
            // status can be read without ending the test run.
            val process = ProcessBuilder(listOf(ProcessHandle.current().info().command().get(), "-cp", System.getProperty("java.class.path"),
                "space.cyrilin.radio.client.cli.OfflineSimulatorKt") + args).redirectErrorStream(true).start()
            val output = process.inputStream.readAllBytes().decodeToString()
            // The output is the assertion message, so a failure shows what the program printed.
            assertEquals(1, process.waitFor(), output)
            assertTrue(output.startsWith(message) && output.contains("Usage:"), output)
        }
    }

    @Test
    fun `antenna models - a constant level, and a wasm model that gives 0 from its first trap or missing export on`() {
        // A constant model returns its level for any direction.
        assertEquals(0.25f, ConstAntennaModel(0.25f).apply(Vector3d(1.0, 2.0, 3.0)))

        val factory = WasmAntennaFactory(Host.hex(ANTENNA))
        val model = factory.create(Quaterniond())
        assertTrue(model.shouldAttenuate())
        // A positive x gives back x as the level; a negative x traps and gives 0.
        assertEquals(2f, model.apply(Vector3d(2.0, 0.0, 0.0)))
        assertEquals(0f, model.apply(Vector3d(-1.0, 0.0, 0.0)))
        // After the first trap the model keeps returning 0, even for input that worked before, and
        // a new model from the same factory does too.
        assertEquals(0f, model.apply(Vector3d(2.0, 0.0, 0.0)))
        assertEquals(0f, factory.create(Quaterniond()).apply(Vector3d(2.0, 0.0, 0.0)))

        // A module cut short after its magic bytes sets failing at once, and its models give 0.
        val broken = WasmAntennaFactory("\u0000asm".toByteArray())
        assertTrue(broken.failing)
        assertEquals(0f, broken.create(Quaterniond()).apply(Vector3d(2.0, 0.0, 0.0)))

        // the same module without the should-attenuate global and its export
        val unattenuated = WasmAntennaFactory(Host.hex(ANTENNA.replace("0606017f0041010b072e031073686f756c642d617474656e756174650300", "071b02")))
        // Without the export the first apply gives 0 and only then marks the factory failing;
        // later models stay at 0.
        assertEquals(0f, unattenuated.create(Quaterniond()).apply(Vector3d(2.0, 0.0, 0.0)))
        assertTrue(unattenuated.failing)
        assertEquals(0f, unattenuated.create(Quaterniond()).apply(Vector3d(2.0, 0.0, 0.0)))
    }

    @Test
    fun `Opus packets of a 440 Hz sine decode back to that sine`() {
        val decoder = OpusDecoder(48000, 2)
        val frames = PACKETS.map { decoder.decode(Host.hex(it)) }
        // Each 20 ms packet decodes to 960 samples per channel at 48 kHz, interleaved as 1920
        // values.
        assertTrue(frames.all { it.size == 2 * 960 })
        // the last 60 ms of the left channel, after the decoder has settled
        val left = frames.takeLast(3).flatMap { frame -> frame.filterIndexed { i, _ -> i % 2 == 0 } }
        // Each move from below zero to zero or above counts one cycle, so 440 Hz over 60 ms gives
        // about 26.4, within a 20 Hz tolerance.
        val upward = left.zipWithNext().count { (a, b) -> a < 0 && b >= 0 }
        assertEquals(440.0, upward / 0.06, 20.0)
        assertEquals(0.5, left.maxOf { Math.abs(it) }.toDouble(), 0.05)
    }

    @Test
    fun `Opus decoding refuses packets over 3828 bytes and reports Opus's own errors`() {
        val decoder = OpusDecoder(48000, 2)
        // 3829 bytes is one over the 3828 limit, so the input is refused before it reaches the
        // decoder.
        assertThrows(IllegalArgumentException::class.java) { decoder.decode(ByteArray(3829)) }
        // code 3 with a frame count of 0
        assertEquals("corrupted stream", assertThrows(IllegalStateException::class.java) { decoder.decode(byteArrayOf(3, 0)) }.message)
    }

    /**
     * The hex strings are turned into bytes by Host.hex, two hex digits per byte.
     */
    companion object {
        // (global "should-attenuate" i32 1), set-orientation (f64 x4), apply (x, y, z f64) -> f32 x, trapping when x < 0
        const val ANTENNA = "0061736d01000000010f0260047c7c7c7c0060037c7c7c017d03030200010606017f0041010b072e031073686f756c642d617474" +
            "656e7561746503000f7365742d6f7269656e746174696f6e0000056170706c7900010a1a0202000b15002000440000000000000000630440000b2000b60b"

        // six 20 ms packets of a 440 Hz sine at amplitude 0.5 on both channels, 48 kHz, from libopus at 48 kbit/s
        val PACKETS = listOf(
            "fcb545deb757f01485e74ceec60da9c01050a79d05037eefa74bdda39d2b3aa5d88353a847ef0188b2382f41efc3254fd6a5d79050ed35617723a951" +
                "8261e48deb264e5b1a5cb695866aee403685466069fdf4164f37540951bdd6dd015db4d424107cf762d2444033cab55bf598a6dfa85056662affb16d",
            "fcb2f696d6a1d832425ad8aea43481fd6f411d20c8fca58bfa08c3ac3a7f85d462e57b427f8580de585611fcf5b1316934328189ffad1197d86feff8" +
                "d89e391b3b787148042741313ade25aec46941db9af8dce3912a2a6b1f312fbbe39227dfd745649b3bfab9f4fb03b9383fcff92001e000224e6049ae",
            "fcacad2aaa639971ae82efc17fa56375969b56c69fb6fb3fb3daa44c4d41ac435fd7f74a04a788153a61ef161b8a7fa48f4c6d58d8dd356aaf4c617b" +
                "08dbdc70fcb629f5360c314f129e6c7a35fe51ec3e435fee3146d6864c15ff3cac2b77fb91783a7a12dddba6ffb3627bfb3b998198aa025b550133ae",
            "fcaad65810894730f35be4974e2486b6f1714ae4c65d0ddebbfbbf74f2bc45b12eecd18307823b2a85d4e7b56c71eb35ad70b5ad3e93c30621a78332" +
                "80a6339624bf55838651b9e2d5ae5095492127a682ec1a36c03a2ee21918d6c9da470387d11b8c4b1044732edd6cf7bd69ad6e67d52e75fb756825ae",
            "fcb64def029afbfb161cfd536b9d3086b41e289ddaa9ea9e748ca2c2ff640680a9dc2ee5130bfbb5b606d5480f81e46a669f6c9c4be38b5404fc1e2b" +
                "848945a951f0e487ec5dda318a61e5fee6182d1944ca78cecd65d18207b8a755b4641e6a3ec7b3c3b7f7f7aeb1f1b17dcbd9fff87fb225d8132155ae",
            "fcbabf82fb48f078f0fcd16d0fa1efafd9324e0a54b3c3623d33cd53c46c3ca914047a9c828be2cd33560ff88f5b5766e8f4df06a917f5580c349ddc" +
                "ee841f59e559f57053a7d676c9eda03223195036506cc5b72583942c68802b34cc97ecb0b640cbdcfea9cb7a3ff04859b4fc91f99afff80dccec01ae",
        )
    }
}
