/*
 * Command-line tool that FM-modulates one or more two-channel float audio inputs (raw files, or
 * text data URIs spoken through FliteWrapper), sums them into one complex RF stream, and writes
 * either that stream or its demodulated audio. Arguments are parsed into SimFile entries, and each
 * entry owns its own modulator and float buffer. Each round reads a chunk per input and modulates
 * it into that input's buffer. It then mixes as many floats as every buffer has ready, rotates the
 * -l and -h inputs against a shared table, and writes the result. The loop stops once every input
 * is marked closed.
 */
@file:Environment(EnvType.CLIENT)

package space.cyrilin.radio.client.cli

import com.github.ooxi.jdatauri.DataUri
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URI
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.file.Files
import java.nio.file.Paths
import kotlin.math.min
import kotlin.system.exitProcess
import kotlin.text.Charsets
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import org.joml.Vector2f
import space.cyrilin.radio.client.complex.cmul
import space.cyrilin.radio.client.flite.FliteWrapper
import space.cyrilin.radio.client.fmsim.FmFullConstants
import space.cyrilin.radio.client.fmsim.FmFullDemodulator

/**
 * Prints the accepted argument grammar; each parse error below calls it before exiting with status
 * 1.
 */
fun printUsage() {
    println("Usage: OfflineSimulator <-o|-O> OUTFILE.raw {[-p POWER] [-l|-h] [-m] file:///FILE.raw} [-m]")
    println("    file:///FILE.raw (or ./FILE.raw - the ./ is required)")
    println("        The raw input file. two-channel (even with -m), 48kHz 32-bit float.")
    println("    -o OUTFILE.raw")
    println("        The raw RF stream to output, 2x300kHz 32-bit float.")
    println("    -O OUTFILE.raw")
    println("        The raw audio stream to output, 2x48kHz 32-bit float.")
    println("    -p POWER")
    println("        The signal amplitude (power level), e.g. 1.0.")
    println("    -l")
    println("        Simulate a partial overlap on the lower half of the tuned-into frequency.")
    println("    -h")
    println("        Simulate a partial overlap on the upper half of the tuned-into frequency.")
    println("    -m")
    println("        Downconvert to mono. As the last option, demodulate as mono.")
}

fun main(args: Array<String>) {
    if (args.isEmpty()) {
        printUsage()
        exitProcess(1)
    }

    // -o or -O processing
    var hasOutput = false
    // Holds the option whose value the next argument supplies (-o, -O or -p); empty means the next
    // argument is itself an option or an input file.
    var inArg = ""
    var output = ""
    var rfOutput = true

    // input file processing
    var power = 1.0f
    var band = 2 // 1 = lower overlap, 2 = centered, 3 = upper overlap
    // These are per-file settings that apply until a file is added; a -m after the last file stays
    // set and later selects mono demodulation.
    var stereo = true

    // result
    val files = ArrayList<SimFile>()

    for (arg in args) {
        // The very first argument must be -o or -O; anything else is a usage error.
        if (!hasOutput) {
            if (arg == "-o" || arg == "-O") {
                hasOutput = true
                inArg = arg
                continue
            }
            printUsage()
            exitProcess(1)
        }

        // A pending option value is consumed before the argument is treated as an option or a
        // file.
        when (inArg) {
            "-o" -> {
                output = arg
                rfOutput = true
                inArg = ""
                continue
            }
            "-O" -> {
                output = arg
                rfOutput = false
                inArg = ""
                continue
            }
            "" -> {
                // handled below
            }
            "-p" -> {
                val f = arg.toFloatOrNull()
                if (f != null) {
                    power = f
                    inArg = ""
                    continue
                }
                println("Error processing -p argument: not a valid float")
                printUsage()
                exitProcess(1)
            }
            else -> {
                throw NotImplementedError(inArg)
            }
        }

        // input file options, or the input file itself
        when (arg) {
            "-p" -> {
                inArg = "-p"
            }
            "-l" -> {
                band = 1
            }
            "-h" -> {
                band = 3
            }
            "-m" -> {
                stereo = false
            }
            else -> {
                // Any argument without a leading dash is an input that captures the current power,
                // band and stereo, which are then reset so options apply only to the next file.
                // For example, -p 0.5 -l a.raw ./b.raw gives a.raw power 0.5 in band 1 and b.raw
                // power 1.0 centered.
                if (!arg.startsWith("-")) {
                    files.add(SimFile(power, band, arg, stereo))
                    inArg = ""
                    band = 2
                    power = 1.0f
                    stereo = true
                    continue
                }
                println("Unknown option")
                printUsage()
                exitProcess(1)
            }
        }
    }

    if (files.isEmpty()) {
        printUsage()
        exitProcess(1)
    }

    val pid = ProcessHandle.current().pid()
    println(pid)

    BufferedOutputStream(FileOutputStream(output)).use { outputStream ->
        for (inputFile in files) {
            when {
                // This entry never gets a stream, so it is never marked closed and only supplies
                // flush padding, which keeps the main loop running.
                inputFile.filename == "file:///dev/zero" -> {}
                inputFile.filename.startsWith("./") -> {
                    inputFile.stream = FileInputStream(inputFile.filename)
                }
                inputFile.filename.startsWith("data:") -> {
                    val uri = try {
                        DataUri.parse(inputFile.filename, Charsets.UTF_8)
                    } catch (e: IllegalArgumentException) {
                        println("error parsing data URI")
                        exitProcess(1)
                    }
                    when {
                        uri.mime.startsWith("text/") -> {
                            FliteWrapper.textToWave(String(uri.data, uri.charset ?: Charsets.UTF_8)) {
                                // Each 16-bit sample needs twelve floats of four bytes; for
                                // example, a 100-sample wave needs 100 * 2 * 6 * 4 = 4800 bytes.
                                val bbuf = ByteBuffer.allocate(it.capacity() * 2 * 6 * 4)
                                val fbuf = bbuf.order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer()
                                while (it.hasRemaining()) {
                                    // 16-bit sample -> float in [-1, 1]
                                    val sample = (it.get() + 0.5f) / 32767.5f
                                    // repeated for both channels and to match the input sample rate
                                    for (i in 0 until 12) {
                                        fbuf.put(sample)
                                    }
                                }
                                // The synthesized speech becomes an in-memory stream that is read
                                // exactly like a raw file.
                                inputFile.stream = ByteArrayInputStream(bbuf.array())
                            }
                        }
                        else -> {
                            println("unsupported data URI format")
                            exitProcess(1)
                        }
                    }
                }
                else -> {
                    inputFile.stream = Files.newInputStream(Paths.get(URI(inputFile.filename)))
                }
            }
        }

        // This scratch area of 1632 bytes (408 floats) is reused both for input reads and for
        // staging demodulated audio before writing.
        val buffer = ByteBuffer.allocate(1632)
        // The upper and lower shifts keep separate read positions into the same table, so each
        // keeps its own phase across rounds.
        val plus100k = FloatBuffer.wrap(FmFullConstants.CBUFFER_100K_300K)
        val minus100k = FloatBuffer.wrap(FmFullConstants.CBUFFER_100K_300K)

        val demodulator = FmFullDemodulator()
        var lastStereoPilot = false

        while (true) {
            // It starts at the per-file buffer capacity and shrinks to the fewest floats any input
            // has ready, so mixing never reads past a buffer's data.
            var minBuffer = 8192

            for (inputFile in files) {
                if (inputFile.stream == null) {
                    // fill in some padding data periodically
                    // so that the rest continue without stalling
                    if (inputFile.buffer.remaining() > 510 * 5) {
                        inputFile.modulator.flush(inputFile.power, inputFile.stereo) {
                            inputFile.buffer.put(it)
                        }
                    }
                } else {
                    val bytesRead = inputFile.stream!!.read(buffer.array())
                    // A read of zero or fewer bytes ends the input; from then on it is fed only by
                    // the padding branch above.
                    if (bytesRead <= 0) {
                        inputFile.stream!!.close()
                        inputFile.stream = null
                        inputFile.closed = true
                        inputFile.modulator.flush(inputFile.power, inputFile.stereo) {
                            inputFile.buffer.put(it)
                        }
                    } else {
                        // Only the bytesRead bytes just read are viewed, as little-endian floats.
                        val floats = buffer.slice(0, bytesRead).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer()
                        // If the modulator emits nothing for this chunk, a flush forces output so
                        // this input does not hold minBuffer at zero.
                        var shouldFlush = true
                        inputFile.modulator.process(floats, inputFile.power, inputFile.stereo) {
                            inputFile.buffer.put(it)
                            shouldFlush = false
                        }

                        if (shouldFlush) {
                            inputFile.modulator.flush(inputFile.power, inputFile.stereo) {
                                inputFile.buffer.put(it)
                            }
                        }
                    }
                }

                minBuffer = min(minBuffer, inputFile.buffer.position())
            }

            // All three accumulators are fresh zeroed buffers of minBuffer floats each round;
            // floatView is the centered mix that gets written.
            val outputBuffer = ByteBuffer.allocate(minBuffer * 4)
            val floatView = outputBuffer.order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer()
            val floatBufferLo = FloatBuffer.allocate(minBuffer)
            val floatBufferHi = FloatBuffer.allocate(minBuffer)

            for (inputFile in files) {
                inputFile.buffer.flip()
                val floatBuffer = when (inputFile.band) {
                    1 -> floatBufferLo
                    2 -> floatView
                    3 -> floatBufferHi
                    else -> throw IllegalStateException()
                }
                // Each input adds exactly minBuffer floats into its band's accumulator, and
                // compact keeps the surplus. For example, buffers holding 600 and 400 floats give
                // a minBuffer of 400, leaving 200 in the first.
                for (i in 0 until floatBuffer.capacity()) {
                    floatBuffer.put(i, floatBuffer.get(i) + inputFile.buffer.get())
                }
                inputFile.buffer.compact() // keep unread samples for the next round
            }

            // apply the frequency offsets
            val z = Vector2f()
            val w = Vector2f()
            // Samples are interleaved real and imaginary pairs; each upper-band pair is multiplied
            // by the next table pair and added into the centered mix.
            for (i in (0 until floatBufferHi.capacity()).step(2)) {
                z.x = floatBufferHi.get(i)
                z.y = floatBufferHi.get(i + 1)
                // The table is cycled by rewinding when exhausted, and its position persists
                // across rounds.
                if (!plus100k.hasRemaining()) {
                    plus100k.clear()
                }
                w.x = plus100k.get()
                w.y = plus100k.get()
                cmul(z, w)
                floatView.put(i, floatView.get(i) + z.x)
                floatView.put(i + 1, floatView.get(i + 1) + z.y)
            }
            for (i in (0 until floatBufferLo.capacity()).step(2)) {
                z.x = floatBufferLo.get(i)
                z.y = floatBufferLo.get(i + 1)
                if (!minus100k.hasRemaining()) {
                    minus100k.clear()
                }
                w.x = minus100k.get()
                // Negating the imaginary part uses the conjugate, so the lower band rotates in the
                // opposite direction to the upper one.
                w.y = -minus100k.get()
                cmul(z, w)
                floatView.put(i, floatView.get(i) + z.x)
                floatView.put(i + 1, floatView.get(i + 1) + z.y)
            }

            if (rfOutput) {
                outputStream.write(outputBuffer.array())
            } else {
                // This uses the stereo flag left after parsing, so a trailing -m demodulates as
                // mono.
                demodulator.process(floatView, stereo) { stereoPilot, it ->
                    if (stereoPilot != lastStereoPilot) {
                        println(if (stereoPilot) { "stereo" } else { "mono" })
                    }
                    lastStereoPilot = stereoPilot
                    // Demodulated samples overwrite the start of the scratch buffer, and then all
                    // 1632 bytes are written.
                    buffer.order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().put(0, it.array())
                    outputStream.write(buffer.array())
                }
            }

            // This is checked after writing, so the round that carries each input's final flush is
            // still output.
            if (files.all { it.closed }) {
                break
            }
        }
    }
}
