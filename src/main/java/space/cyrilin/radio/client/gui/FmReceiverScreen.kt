/*
 * Hosts a WebAssembly skin that lays out and draws the radio receiver controls, and falls back to
 * a plain error message when the skin cannot run. setupWasm parses the packaged module and binds
 * methods of this screen as host imports under modules such as text, screen, buttons, simulator
 * and logger. It then checks that the module exports init and render. method_25426 installs the
 * default widget layout and calls init, which may move widgets or switch to the slider layout;
 * each method_25394 call passes mouse position and frame delta to render while drawContext holds
 * the current context. Text made by the module lives in a handle table with a free list, log
 * events are built across several calls on one shared builder, and any stored failure stops all
 * further calls into the module.
 */
package space.cyrilin.radio.client.gui

import com.dylibso.chicory.experimental.aot.AotMachineFactory
import com.dylibso.chicory.runtime.ImportValues
import com.dylibso.chicory.runtime.Instance
import com.dylibso.chicory.wasm.ChicoryException
import com.dylibso.chicory.wasm.Parser
import com.dylibso.chicory.wasm.types.FunctionType
import com.dylibso.chicory.wasm.types.Value
import com.dylibso.chicory.wasm.types.ValueType
import com.mojang.blaze3d.systems.RenderSystem
import java.lang.invoke.MethodHandles
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Mixer
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.reflect.jvm.javaMethod
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_339
import net.minecraft.class_357
import net.minecraft.class_3675
import net.minecraft.class_4185
import net.minecraft.class_437
import net.minecraft.class_5244
import net.minecraft.class_5348
import net.minecraft.class_5676
import net.minecraft.class_757
import org.slf4j.LoggerFactory
import org.slf4j.event.Level
import org.slf4j.spi.LoggingEventBuilder
import space.cyrilin.radio.PirateRadio
import space.cyrilin.radio.client.PirateRadioClient
import space.cyrilin.radio.client.fmsim.FmSimulatorMode
import space.cyrilin.radio.wasm.Bindings.Companion.bindFunc

/**
 * Every control below reads and writes the shared settings on PirateRadioClient directly, so
 * buttons, sliders and cycle widgets agree with each other only through that object.
 */
@Environment(EnvType.CLIENT)
@Suppress("unused")
class FmReceiverScreen : class_437(class_2561.method_43471("pirate-radio.fm-receiver")) {
    /**
     * Replaced on each logger begin call; set-message, the add-argument calls and log all act on
     * whichever builder is current, so events logged before any begin go out at INFO from this
     * initial builder.
     */
    private var loggingEventBuilder: LoggingEventBuilder = wasmLogger.makeLoggingEventBuilder(Level.INFO)
    /**
     * Stays null until setupWasm has finished every step; it is assigned last, so a module that
     * fails partway is never stored here or called.
     */
    private var instance: Instance? = null
    /**
     * Assigned only through setFailure and never cleared, so one error keeps this screen object in
     * its error display from then on.
     */
    private var failure: Exception? = null
    private var packTitle: class_2561? = null
    /**
     * Pixel size of the centered background area; while both are 0 no background is drawn.
     */
    private var backgroundWidth = 0
    private var backgroundHeight = 0
    /**
     * Full texture size against which u and v are measured, both for the background and for
     * drawImage; 256 unless the module sets it.
     */
    private var backgroundTextureWidth = 256
    private var backgroundTextureHeight = 256
    /**
     * Non-null only while the module's render export runs, so draw imports can tell whether they
     * are being called inside a frame.
     */
    private var drawContext: class_332? = null
    /**
     * Handle table for text the module creates: a handle is an index into this list, and null
     * marks a freed slot.
     */
    private val textObjects: ArrayList<class_2561?> = ArrayList<class_2561?>()
    /**
     * Freed indices, reused last-in-first-out before the table grows.
     */
    private val textObjectsFree: ArrayList<Int> = ArrayList<Int>()
    /**
     * Frequency is kept in tenths, as the slider label shows, so the plain step is 0.1 and the
     * shifted step 1.0; for example 1015 becomes 1016, or 1025 with shift held.
     */
    private val frequencyPlusWidget: class_4185 = class_4185.method_46430(class_2561.method_43471("pirate-radio.frequency.plus")) {
        // 340 and 344 are the left and right shift keys
        if (class_3675.method_15987(class_310.method_1551().method_22683().method_4490(), 340)
            || class_3675.method_15987(class_310.method_1551().method_22683().method_4490(), 344)) {
            PirateRadioClient.frequency += 10
        } else {
            PirateRadioClient.frequency += 1
        }
    }
        .method_46434(0, 0, 20, 20)
        .method_46435 { class_4185.method_32602(class_2561.method_43471("pirate-radio.frequency.plus.narrated")) }
        .method_46431()
    /**
     * Mirror of the plus button: 1015 becomes 1014, or 1005 with shift held.
     */
    private val frequencyMinusWidget: class_4185 = class_4185.method_46430(class_2561.method_43471("pirate-radio.frequency.minus")) {
        if (class_3675.method_15987(class_310.method_1551().method_22683().method_4490(), 340)
            || class_3675.method_15987(class_310.method_1551().method_22683().method_4490(), 344)) {
            PirateRadioClient.frequency -= 10
        } else {
            PirateRadioClient.frequency -= 1
        }
    }
        .method_46434(20, 0, 20, 20)
        .method_46435 { class_4185.method_32602(class_2561.method_43471("pirate-radio.frequency.minus.narrated")) }
        .method_46431()
    /**
     * Volume moves one whole step per press, the same unit the volume slider uses across its 0 to
     * 10 range.
     */
    private val volumePlusWidget: class_4185 = class_4185.method_46430(class_2561.method_43471("pirate-radio.volume.plus")) {
        PirateRadioClient.volume += 1
    }
        .method_46434(0, 20, 20, 20)
        .method_46435 { class_4185.method_32602(class_2561.method_43471("pirate-radio.volume.plus.narrated")) }
        .method_46431()
    private val volumeMinusWidget: class_4185 = class_4185.method_46430(class_2561.method_43471("pirate-radio.volume.minus")) {
        PirateRadioClient.volume -= 1
    }
        .method_46434(20, 20, 20, 20)
        .method_46435 { class_4185.method_32602(class_2561.method_43471("pirate-radio.volume.minus.narrated")) }
        .method_46431()

    /**
     * Built here once at a fixed default size; setBaseLayout(1) later rebuilds both sliders at
     * whatever position and size they have by then.
     */
    private var frequencySlider = makeFrequencySlider(0, 0, 320, 20)
    private var volumeSlider = makeVolumeSlider(0, 20, 320, 20)
    /**
     * FAST and FULL swap and DEAF moves to FULL, so a press never leaves the mode at DEAF.
     */
    private val toggleModes: class_4185 = class_4185.method_46430(class_2561.method_43471("pirate-radio.mode")) {
        PirateRadioClient.mode =
            when (PirateRadioClient.mode) {
                FmSimulatorMode.FULL -> FmSimulatorMode.FAST
                FmSimulatorMode.FAST -> FmSimulatorMode.FULL
                FmSimulatorMode.DEAF -> FmSimulatorMode.FULL
            }
    }
        .method_46433(0, 40)
        .method_46431()
    /**
     * Its value list holds only FULL and FAST; the label function still needs a DEAF branch
     * because the when is used as an expression and must cover every constant.
     */
    private val cycleModes: class_5676<FmSimulatorMode> = class_5676.method_32606<FmSimulatorMode> { info ->
        when (info) {
            FmSimulatorMode.FULL -> {
                class_2561.method_43471("pirate-radio.mode.full")
            }
            FmSimulatorMode.FAST -> {
                class_2561.method_43471("pirate-radio.mode.fast")
            }
            FmSimulatorMode.DEAF -> {
                class_2561.method_43471("pirate-radio.mode.deaf")
            }
        }
    }
        .method_32620(listOf(FmSimulatorMode.FULL, FmSimulatorMode.FAST))
        .method_32619(PirateRadioClient.mode)
        .method_32617(0, 40, 320, 20, class_2561.method_43471("pirate-radio.mode")) { _, value ->
            PirateRadioClient.mode = value
        }
    /**
     * Labels the three shared choices by comparing against PirateRadioClient's entries and shows
     * any other mixer by its own description; the extra entries are every system mixer that
     * reports at least one source line.
     */
    private val audioDevice: class_5676<Mixer.Info> = class_5676.method_32606<Mixer.Info> { info ->
        if (info == PirateRadioClient.minecraftAudioDevice) {
            class_2561.method_43471("pirate-radio.device.system-matching-minecraft")
        } else if (info == PirateRadioClient.systemDefaultAudioDevice) {
            class_2561.method_43471("pirate-radio.device.system")
        } else if (info == PirateRadioClient.openAlAudioDevice) {
            class_2561.method_43471("pirate-radio.device.openal")
        } else {
            class_2561.method_43470(info.description)
        }
    }
        .method_32621(
            listOf(
                PirateRadioClient.minecraftAudioDevice,
                PirateRadioClient.systemDefaultAudioDevice,
                PirateRadioClient.openAlAudioDevice,
            ),
            AudioSystem
                .getMixerInfo()
                .filter { AudioSystem.getMixer(it).sourceLineInfo.isNotEmpty() }
        )
        .method_32619(PirateRadioClient.audioDevice)
        .method_32617(0, 60, 320, 20, class_2561.method_43471("pirate-radio.device.choose")) { _, value ->
            PirateRadioClient.audioDevice = value
        }
    /**
     * Widgets the module addresses by index through buttons set-dimensions; setBaseLayout replaces
     * the contents, and the starting contents match layout 0.
     */
    private val buttons: ArrayList<class_339> = arrayListOf(
        frequencyPlusWidget,
        frequencyMinusWidget,
        volumePlusWidget,
        volumeMinusWidget,
        toggleModes,
        audioDevice,
    )

    /**
     * Besides storing the error, runs method_37067, the same call setBaseLayout makes before
     * registering a fresh widget set, so no widget set is registered again afterwards.
     */
    private fun setFailure(value: Exception) {
        failure = value
        method_37067()
    }

    // Slider value 0..1 maps onto frequencies 768..1080
    private fun makeFrequencySlider(x: Int, y: Int, width: Int, height: Int) =
        object : class_357(x, y, width, height, class_5244.field_39003, (PirateRadioClient.frequency - 768) / 312.0) {
            // The start value given above is (frequency - 768) / 312, so 924 starts at 0.5; the
            // label method is called at once so the label shows the frequency at creation.
            init {
                method_25346()
            }

            // Formats tenths as a decimal: 1015 shows as 101.5 and 880 as 88.0.
            override fun method_25346() {
                val frequency = PirateRadioClient.frequency
                method_25355(class_2561.method_43470("${frequency / 10}.${frequency % 10}"))
            }

            // Inverse of the start-value formula: a value of 0.5 gives round(156.0) + 768 = 924,
            // and the two ends give 768 and 1080.
            override fun method_25344() {
                PirateRadioClient.frequency = (field_22753 * 312).roundToInt() + 768
            }
        }

    // Slider value 0..1 maps onto volumes 0..10
    private fun makeVolumeSlider(x: Int, y: Int, width: Int, height: Int) =
        object : class_357(x, y, width, height, class_5244.field_39003, PirateRadioClient.volume / 10.0) {
            // The start value given above is volume / 10, so a volume of 7 places the slider at
            // 0.7.
            init {
                method_25346()
            }

            override fun method_25346() {
                method_25355(class_2561.method_43470(PirateRadioClient.volume.toString()))
            }

            // Rounds to the nearest whole step, so a slider value of 0.66 gives 6.6, which becomes
            // 7.
            override fun method_25344() {
                PirateRadioClient.volume = (field_22753 * 10).roundToInt()
            }
        }

    /**
     * Sets up the module if needed, then resets to the default layout and lets the module's init
     * adjust it.
     */
    override fun method_25426() {
        // Skipped once an instance exists or a failure is stored, so later calls reuse the module
        // that was already built.
        if (failure == null && instance == null) {
            try {
                setupWasm()
            } catch (e: WasmScreenException) {
                PirateRadio.logger.error("Failed to setup wasm.", e)
                setFailure(e)
            }
        }

        if (failure == null) {
            try {
                // The default layout goes in before init, so the module starts from known widgets
                // and may switch layouts or move widgets during init.
                setBaseLayout(0)
                instance!!.export("init").apply()
            } catch (e: ChicoryException) {
                setFailure(WasmScreenException("Skin failed to initialize", e))
                PirateRadio.logger.error("Failed to initialize.", failure)
            } catch (e: WasmScreenException) {
                setFailure(e)
                PirateRadio.logger.error("Failed to initialize.", failure)
            }
        }
    }

    override fun method_25420(
        context: class_332,
        mouseX: Int,
        mouseY: Int,
        delta: Float
    ) {
        super.method_52752(context)
        // Kotlin's infix or binds tighter than !=, so this reads (backgroundWidth or
        // backgroundHeight) != 0 and draws when either side is non-zero; setBackgroundSize keeps
        // both at 0 or more.
        if (failure == null && backgroundWidth or backgroundHeight != 0) {
            RenderSystem.setShader(class_757::method_34542)
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
            RenderSystem.setShaderTexture(0, TEXTURE)
            // Centers the area: a screen 427 pixels wide with a 176 pixel background gives x = 251
            // / 2 = 125.
            val x = (field_22789 - backgroundWidth) / 2
            val y = (field_22790 - backgroundHeight) / 2
            // Draws the backgroundWidth by backgroundHeight region at the texture's top-left
            // corner, since u and v are both 0.
            context.method_25290(
                TEXTURE,
                x,
                y,
                0f,
                0f,
                backgroundWidth,
                backgroundHeight,
                backgroundTextureWidth,
                backgroundTextureHeight,
            )
        }
        // When this check on field_22787 passes, the skin pack title is drawn at the left edge,
        // field_2000 of field_22793 above the bottom.
        if (field_22787!!.method_53526().method_53536()) {
            context.method_51439(
                field_22793,
                class_2561.method_43469(
                    "pirate-radio.skin-pack",
                    packTitle,
                ),
                0,
                this.field_22790 - field_22793.field_2000,
                0xFFFFFFFF.toInt(),
                true,
            )
        }
    }

    /**
     * Draws the frame through the module, or the stored error message in place of it.
     */
    override fun method_25394(
        context: class_332,
        mouseX: Int,
        mouseY: Int,
        delta: Float
    ) {
        super.method_25394(context, mouseX, mouseY, delta)
        // With a failure stored the module is not called; the message wraps in a 320 pixel column
        // centered on the screen.
        if (failure != null) {
            context.method_51440(
                field_22793,
                class_5348.method_29430(failure!!.message),
                (field_22789 - 320) / 2,
                0,
                320,
                0xFFFFFFFF.toInt(),
            )
        } else {
            try {
                // drawContext is set only for this call and cleared in finally even on error, so
                // text imports made outside render draw nothing and drawImage throws.
                drawContext = context
                // delta goes over as its float bits inside a long, which carries the F32 third
                // parameter that setupWasm requires render to have.
                instance!!.export("render").apply(
                    mouseX.toLong(),
                    mouseY.toLong(),
                    Value.floatToLong(delta),
                )
            } catch (e: ChicoryException) {
                // Handled as in method_25426: once a failure is stored, later frames show its
                // message and do not call render again.
                setFailure(WasmScreenException("Skin failed to initialize", e))
                PirateRadio.logger.error("Failed to initialize.", failure)
            } catch (e: WasmScreenException) {
                setFailure(e)
                PirateRadio.logger.error("Failed to initialize.", failure)
            } finally {
                drawContext = null
            }
        }
    }

    override fun method_25421(): Boolean {
        return false
    }

    /**
     * Emits the current builder's event with the message and arguments set since the last begin.
     */
    internal fun loggerLog() {
        loggingEventBuilder.log()
    }

    /**
     * Emits the event with this text as its message, through SLF4J's log(String) on the current
     * builder.
     */
    internal fun loggerLogMessage(message: String) {
        loggingEventBuilder.log(message)
    }

    /**
     * Maps the module's number through SLF4J's Level.intToLevel: 40 gives ERROR and 10 gives
     * DEBUG, while an unknown value such as 25 falls back to INFO.
     */
    internal fun loggerBegin(level: Int) {
        val level =
            try {
                Level.intToLevel(level)
            } catch (_: IllegalArgumentException) {
                Level.INFO
            }
        loggingEventBuilder = wasmLogger.makeLoggingEventBuilder(level)
    }

    internal fun loggerSetMessage(message: String) {
        loggingEventBuilder.setMessage(message)
    }

    /**
     * Arguments fill the message's {} placeholders in the order they are added, whatever their
     * type.
     */
    internal fun loggerAddArgumentString(arg: String) {
        loggingEventBuilder.addArgument(arg)
    }

    internal fun loggerAddArgumentInt(arg: Int) {
        loggingEventBuilder.addArgument(arg)
    }

    internal fun loggerAddArgumentLong(arg: Long) {
        loggingEventBuilder.addArgument(arg)
    }

    internal fun loggerAddArgumentFloat(arg: Float) {
        loggingEventBuilder.addArgument(arg)
    }

    internal fun loggerAddArgumentDouble(arg: Double) {
        loggingEventBuilder.addArgument(arg)
    }

    /**
     * Negative sizes clamp to 0: (-5, 100) stores 0 by 100, which still draws because the height
     * is non-zero.
     */
    internal fun setBackgroundSize(width: Int, height: Int) {
        backgroundWidth = max(width, 0)
        backgroundHeight = max(height, 0)
    }

    /**
     * Clamped the same way; these values set how u and v in drawImage and the background draw map
     * onto the texture.
     */
    internal fun setBackgroundTextureSize(width: Int, height: Int) {
        backgroundTextureWidth = max(width, 0)
        backgroundTextureHeight = max(height, 0)
    }

    /**
     * Does nothing outside render, where drawContext is null; the string is used as a translation
     * key.
     */
    internal fun renderTextTranslatable(text: String, x: Int, y: Int, color: Int, shadow: Boolean) {
        drawContext?.method_51439(field_22793, class_2561.method_43471(text), x, y, color, shadow)
    }

    /**
     * Same as renderTextTranslatable, but the string is shown exactly as given.
     */
    internal fun renderTextLiteral(text: String, x: Int, y: Int, color: Int, shadow: Boolean) {
        drawContext?.method_51439(field_22793, class_2561.method_43470(text), x, y, color, shadow)
    }

    /**
     * An index out of range or a freed slot throws, and this check runs even outside render, where
     * the draw itself is skipped.
     */
    internal fun renderTextObject(handle: Int, x: Int, y: Int, color: Int, shadow: Boolean) {
        if (handle < 0 || handle >= textObjects.size || textObjects[handle] == null) throw WasmScreenException("Invalid text handle: $handle")
        drawContext?.method_51439(field_22793, textObjects[handle], x, y, color, shadow)
    }

    /**
     * Sets x, y, width and height one call at a time; the frequency minus, volume and toggle
     * imports below follow the same pattern for their own widgets.
     */
    internal fun frequencyPlusWidgetDimensions(x: Int, y: Int, width: Int, height: Int) {
        frequencyPlusWidget.method_46421(x)
        frequencyPlusWidget.method_46419(y)
        frequencyPlusWidget.method_25358(width)
        frequencyPlusWidget.method_53533(height)
    }

    internal fun frequencyMinusWidgetDimensions(x: Int, y: Int, width: Int, height: Int) {
        frequencyMinusWidget.method_46421(x)
        frequencyMinusWidget.method_46419(y)
        frequencyMinusWidget.method_25358(width)
        frequencyMinusWidget.method_53533(height)
    }

    internal fun volumePlusWidgetDimensions(x: Int, y: Int, width: Int, height: Int) {
        volumePlusWidget.method_46421(x)
        volumePlusWidget.method_46419(y)
        volumePlusWidget.method_25358(width)
        volumePlusWidget.method_53533(height)
    }

    internal fun volumeMinusWidgetDimensions(x: Int, y: Int, width: Int, height: Int) {
        volumeMinusWidget.method_46421(x)
        volumeMinusWidget.method_46419(y)
        volumeMinusWidget.method_25358(width)
        volumeMinusWidget.method_53533(height)
    }

    internal fun toggleWidgetDimensions(x: Int, y: Int, width: Int, height: Int) {
        toggleModes.method_46421(x)
        toggleModes.method_46419(y)
        toggleModes.method_25358(width)
        toggleModes.method_53533(height)
    }

    /**
     * Passes the values to method_55444 in width, height, x, y order, the same order
     * buttonsDimensions uses.
     */
    internal fun audioDeviceWidgetDimensions(x: Int, y: Int, width: Int, height: Int) {
        audioDevice.method_55444(width, height, x, y)
    }

    /**
     * Indices follow the current layout: 0 to 5 after layout 0 and 0 to 3 after layout 1, so index
     * 2 is the volume plus button in one and cycleModes in the other. Out-of-range indices return
     * false rather than throwing.
     */
    internal fun buttonsDimensions(index: Int, x: Int, y: Int, width: Int, height: Int): Boolean {
        if (index < 0 || index >= buttons.size) {
            return false
        }
        buttons[index].method_55444(width, height, x, y)
        return true
    }

    internal fun getFrequency(): Int {
        return PirateRadioClient.frequency
    }

    /**
     * Sends the enum ordinal, so the numbers the module sees follow FmSimulatorMode's declaration
     * order and change if that order changes.
     */
    internal fun getMode(): Int {
        return PirateRadioClient.mode.ordinal
    }

    internal fun getStereo(): Boolean {
        return PirateRadioClient.stereo
    }

    internal fun getVolume(): Int {
        return PirateRadioClient.volume
    }

    internal fun getStereoPilot(): Float {
        return 0f
    }

    /**
     * Screen size in the same units used to center the background, so the module can align its
     * drawing with it.
     */
    internal fun getWidth(): Int {
        return this.field_22789
    }

    internal fun getHeight(): Int {
        return this.field_22790
    }

    /**
     * Each layout first runs method_037067 and then registers only its own widgets, so switching
     * drops the other layout's widgets; buttons is refilled to match, and any other layout number
     * throws.
     */
    internal fun setBaseLayout(layout: Int) {
        when (layout) {
            0 -> {
                method_37067()
                method_37063(frequencyPlusWidget)
                method_37063(frequencyMinusWidget)
                method_37063(volumePlusWidget)
                method_37063(volumeMinusWidget)
                method_37063(toggleModes)
                method_37063(audioDevice)
                buttons.clear()
                buttons.addAll(
                    listOf(
                        frequencyPlusWidget,
                        frequencyMinusWidget,
                        volumePlusWidget,
                        volumeMinusWidget,
                        toggleModes,
                        audioDevice,
                    )
                )
            }
            1 -> {
                method_37067()
                // Both sliders are rebuilt at their current position and size because they read
                // frequency and volume only when constructed; fresh ones show the values as they
                // are now.
                frequencySlider = makeFrequencySlider(
                    frequencySlider.method_46426(),
                    frequencySlider.method_46427(),
                    frequencySlider.method_25368(),
                    frequencySlider.method_25364(),
                )
                volumeSlider = makeVolumeSlider(
                    volumeSlider.method_46426(),
                    volumeSlider.method_46427(),
                    volumeSlider.method_25368(),
                    volumeSlider.method_25364(),
                )
                method_37063(frequencySlider)
                method_37063(volumeSlider)
                method_37063(cycleModes)
                method_37063(audioDevice)
                // cycleModes was built with the mode as it was when the screen was created, so the
                // current mode is passed to it again here.
                cycleModes.method_32605(PirateRadioClient.mode)
                buttons.clear()
                buttons.addAll(
                    listOf(
                        frequencySlider,
                        volumeSlider,
                        cycleModes,
                        audioDevice,
                    )
                )
            }
            else -> throw WasmScreenException(
                "Invalid base layout: $layout",
            )
        }
    }

    /**
     * Draws a tinted piece of the shared texture; callable only while render is running.
     */
    internal fun drawImage(
        red: Float,
        green: Float,
        blue: Float,
        alpha: Float,
        x: Int,
        y: Int,
        u: Float,
        v: Float,
        w: Int,
        h: Int,
    ) {
        // Outside render there is no context, so the call is rejected rather than skipped, unlike
        // the text imports.
        if (drawContext == null) throw WasmScreenException("Inappropriate draw call")

        RenderSystem.setShader(class_757::method_34542)
        // The color floats tint the image; the color is set back to white after the draw so later
        // drawing is not tinted.
        RenderSystem.setShaderColor(red, green, blue, alpha)
        RenderSystem.setShaderTexture(0, TEXTURE)
        // Draws a w by h region starting at u, v of the texture onto x, y, with u and v measured
        // against backgroundTextureWidth and backgroundTextureHeight.
        drawContext!!.method_25290(
            TEXTURE,
            x,
            y,
            u,
            v,
            w,
            h,
            backgroundTextureWidth,
            backgroundTextureHeight,
        )
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
    }

    /**
     * Freeing a slot that is already null throws, so a double free is caught. With handles 0, 1
     * and 2 live, freeing 1 and then 0 leaves the free list as [1, 0], and the next allocation
     * returns 0.
     */
    internal fun textFree(handle: Int) {
        if (handle < 0 || handle >= textObjects.size || textObjects[handle] == null) throw WasmScreenException("Invalid text handle: $handle")
        textObjects[handle] = null
        textObjectsFree.add(handle)
    }

    /**
     * Takes the most recently freed index if there is one, or else appends a null slot and uses
     * its index; the slot is filled only after the handle is chosen.
     */
    internal fun textLiteral(text: String): Int {
        val handle =
            if (textObjectsFree.isNotEmpty()) {
                textObjectsFree.removeLast()
            } else {
                textObjects.add(null)
                textObjects.size - 1
            }
        textObjects[handle] = class_2561.method_43470(text)
        return handle
    }

    /**
     * Allocates the same way as textLiteral; the stored text is looked up by translation key.
     */
    internal fun textTranslatable(text: String): Int {
        val handle =
            if (textObjectsFree.isNotEmpty()) {
                textObjectsFree.removeLast()
            } else {
                textObjects.add(null)
                textObjects.size - 1
            }
        textObjects[handle] = class_2561.method_43471(text)
        return handle
    }

    /**
     * Every argument handle is checked before anything is allocated, so a bad argument throws
     * without using up a slot; the arguments are the text objects in those slots, in list order.
     */
    internal fun textTranslatableArguments(text: String, args: List<Int>): Int {
        for (handle in args) {
            if (handle < 0 || handle >= textObjects.size || textObjects[handle] == null) throw WasmScreenException("Invalid text handle: $handle")
        }
        val handle =
            if (textObjectsFree.isNotEmpty()) {
                textObjectsFree.removeLast()
            } else {
                textObjects.add(null)
                textObjects.size - 1
            }
        textObjects[handle] = class_2561.method_43469(text, *args.map { arg -> textObjects[arg] }.toTypedArray())
        return handle
    }

    /**
     * Each stage wraps Chicory errors in a WasmScreenException that names the stage, so the screen
     * message tells parsing, building, initializing and export checks apart.
     */
    private fun setupWasm() {
        // packTitle is read from the resource before parsing, so the title is set even if the
        // module fails afterwards.
        val resource = field_22787!!.method_1478().getResourceOrThrow(WASM_GUI)
        packTitle = resource.method_45304().method_56926().comp_2330()
        val module =
            try {
                // use closes the resource stream after parsing, whether or not parsing throws.
                resource.method_14482().use { Parser.parse(it) }
            } catch (e: ChicoryException) {
                throw WasmScreenException(
                    "Skin failed to load: error parsing module",
                    e,
                )
            }
        // Each host function is registered under a module name and function name pair and bound to
        // a method of this screen through the shared lookup; Chicory matches the module's imports
        // to these pairs when the instance is built.
        val imports =
            ImportValues.builder().addFunction(
                bindFunc(
                    "text", "free", lookup, FmReceiverScreen::textFree.javaMethod!!, this,
                )
            ).addFunction(
                bindFunc(
                    "text", "literal", lookup, FmReceiverScreen::textLiteral.javaMethod!!, this,
                )
            ).addFunction(
                bindFunc(
                    "text", "translatable", lookup, FmReceiverScreen::textTranslatable.javaMethod!!, this,
                )
            ).addFunction(
                bindFunc(
                    "text",
                    "translatable-arguments",
                    lookup,
                    FmReceiverScreen::textTranslatableArguments.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "frequency-plus-widget",
                    "set-dimensions",
                    lookup,
                    FmReceiverScreen::frequencyPlusWidgetDimensions.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "frequency-minus-widget",
                    "set-dimensions",
                    lookup,
                    FmReceiverScreen::frequencyMinusWidgetDimensions.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "volume-plus-widget",
                    "set-dimensions",
                    lookup,
                    FmReceiverScreen::volumePlusWidgetDimensions.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "volume-minus-widget",
                    "set-dimensions",
                    lookup,
                    FmReceiverScreen::volumeMinusWidgetDimensions.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "toggle-widget",
                    "set-dimensions",
                    lookup,
                    FmReceiverScreen::toggleWidgetDimensions.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "audio-device-widget",
                    "set-dimensions",
                    lookup,
                    FmReceiverScreen::audioDeviceWidgetDimensions.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "buttons",
                    "set-dimensions",
                    lookup,
                    FmReceiverScreen::buttonsDimensions.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "buttons",
                    "set-base-layout",
                    lookup,
                    FmReceiverScreen::setBaseLayout.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "simulator",
                    "get-frequency",
                    lookup,
                    FmReceiverScreen::getFrequency.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "simulator",
                    "get-volume",
                    lookup,
                    FmReceiverScreen::getVolume.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "simulator",
                    "get-mode",
                    lookup,
                    FmReceiverScreen::getMode.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "simulator",
                    "get-stereo",
                    lookup,
                    FmReceiverScreen::getStereo.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "simulator",
                    "get-stereo-pilot",
                    lookup,
                    FmReceiverScreen::getStereoPilot.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "screen",
                    "get-width",
                    lookup,
                    FmReceiverScreen::getWidth.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "screen",
                    "get-height",
                    lookup,
                    FmReceiverScreen::getHeight.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "screen",
                    "draw-image",
                    lookup,
                    FmReceiverScreen::drawImage.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "screen",
                    "set-background-size",
                    lookup,
                    FmReceiverScreen::setBackgroundSize.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "screen",
                    "set-background-texture-size",
                    lookup,
                    FmReceiverScreen::setBackgroundTextureSize.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "screen",
                    "render-text-translatable",
                    lookup,
                    FmReceiverScreen::renderTextTranslatable.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "screen",
                    "render-text-literal",
                    lookup,
                    FmReceiverScreen::renderTextLiteral.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "screen",
                    "render-text-object",
                    lookup,
                    FmReceiverScreen::renderTextObject.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "screen",
                    "set-background-size",
                    lookup,
                    FmReceiverScreen::setBackgroundSize.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "logger",
                    "log",
                    lookup,
                    FmReceiverScreen::loggerLog.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "logger",
                    "log-message",
                    lookup,
                    FmReceiverScreen::loggerLogMessage.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "logger",
                    "begin",
                    lookup,
                    FmReceiverScreen::loggerBegin.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "logger",
                    "set-message",
                    lookup,
                    FmReceiverScreen::loggerSetMessage.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "logger",
                    "add-argument-string",
                    lookup,
                    FmReceiverScreen::loggerAddArgumentString.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "logger",
                    "add-argument-int",
                    lookup,
                    FmReceiverScreen::loggerAddArgumentInt.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "logger",
                    "add-argument-long",
                    lookup,
                    FmReceiverScreen::loggerAddArgumentLong.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "logger",
                    "add-argument-float",
                    lookup,
                    FmReceiverScreen::loggerAddArgumentFloat.javaMethod!!,
                    this,
                )
            ).addFunction(
                bindFunc(
                    "logger",
                    "add-argument-double",
                    lookup,
                    FmReceiverScreen::loggerAddArgumentDouble.javaMethod!!,
                    this,
                )
            )
        // The module runs on Chicory's AOT machine factory rather than its default interpreter.
        val builder = Instance.builder(module)
        builder.withMachineFactory(AotMachineFactory(module))
        builder.withImportValues(imports.build())
        val instance =
            try {
                builder.build()
            } catch (e: ChicoryException) {
                throw WasmScreenException(
                    "Skin failed to load: error constructing module",
                    e,
                )
            }
        // _initialize is optional; a module without it is used as is
        val init =
            try {
                // An absent _initialize surfaces here as a NullPointerException and becomes null;
                // any other Chicory error stops setup.
                instance.export("_initialize")
            } catch (e: NullPointerException) {
                null
            } catch (e: ChicoryException) {
                throw WasmScreenException(
                    "Skin failed to load: error initializing module",
                    e,
                )
            }
        // _initialize runs before the exports are checked, so the module has finished its own
        // startup before init and render are inspected.
        try {
            init?.apply()
        } catch (e: ChicoryException) {
            throw WasmScreenException(
                "Skin failed to load: error initializing module",
                e,
            )
        }
        // init must take and return nothing; render must take two i32 and one f32 and return
        // nothing, matching the mouse coordinates and delta that method_25394 passes.
        try {
            checkFuncExports(
                instance,
                "init" to FunctionType.empty(),
                "render" to FunctionType.of(
                    arrayOf(ValueType.I32, ValueType.I32, ValueType.F32),
                    arrayOf<ValueType>()
                ),
            )
        } catch (e: ChicoryException) {
            throw WasmScreenException(
                "Skin failed to load: error checking exports",
                e,
            )
        }
        this.instance = instance
    }

    /**
     * Collects every problem before throwing, so a module that lacks init and has a mistyped
     * render reports both; each line holds the status, the name and the expected type, and the
     * final newline is cut off.
     */
    private fun checkFuncExports(
        instance: Instance,
        vararg exports: Pair<String, FunctionType?>,
    ) {
        val sb = StringBuilder()
        for ((name, type) in exports) {
            when (exportStatus(instance, name, type)) {
                ExportStatus.MISSING -> sb.append("missing: ").append(name).append(type).append("\n")
                ExportStatus.TYPE_MISMATCH -> sb.append("type mismatch: ").append(name).append(type).append("\n")
                ExportStatus.OK -> {}
            }
        }
        if (sb.isNotEmpty()) {
            sb.setLength(sb.length - 1)
            throw WasmScreenException(
                "Skin failed to load: error checking exports:\n$sb",
            )
        }
    }

    /**
     * Calls export only to learn whether the name exists, treating a NullPointerException as
     * absence, then compares the declared type with the expected one by equality.
     */
    private fun exportStatus(
        instance: Instance,
        name: String,
        type: FunctionType?,
    ): ExportStatus {
        return try {
            instance.export(name)

            if (instance.exportType(name) == type) ExportStatus.OK else ExportStatus.TYPE_MISMATCH
        } catch (_: NullPointerException) {
            ExportStatus.MISSING
        }
    }

    @Environment(EnvType.CLIENT)
    private enum class ExportStatus {
        OK,
        MISSING,
        TYPE_MISMATCH,
    }

    /**
     * Carries the text shown on screen: setFailure stores it and method_25394 prints its message.
     */
    @Environment(EnvType.CLIENT)
    private class WasmScreenException : Exception {
        constructor(message: String) : super(message)
        constructor(message: String, cause: Throwable?) : super(message, cause)
    }

    @Environment(EnvType.CLIENT)
    companion object {
        /**
         * Resource locations under the pirate-radio namespace: the skin module, and the texture
         * shared by the background and drawImage.
         */
        private val WASM_GUI: class_2960 =
            class_2960.method_60655("pirate-radio", "guis/radio-receiver.wasm")
        private val TEXTURE: class_2960 =
            class_2960.method_60655("pirate-radio", "textures/gui/radio-receiver.png")
        /**
         * Separate logger used for every event the module sends through the logger imports.
         */
        private val wasmLogger = LoggerFactory.getLogger("pirate-radio/wasm/radio-receiver")
        /**
         * Created inside this class, so handles can be made for its own internal methods when the
         * imports are bound.
         */
        private val lookup: MethodHandles.Lookup = MethodHandles.lookup()
    }
}
