/*
 * Exercises FmReceiverScreen and the screen a storage card opens, through the shared Host.client.
 * Skin tests write a hex wasm module into a temporary pack and open the screen with the /fm
 * command. The other tests call the screen's text-handle and layout methods directly, or press its
 * buttons and then read PirateRadioClient and the card stacks. Packs, held keys, the frequency and
 * field_1755 live on shared objects, so tests reset them in finally blocks, which run even when an
 * assertion fails.
 */
package space.cyrilin.radio.client.gui

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_332
import net.minecraft.class_342
import net.minecraft.class_3675
import net.minecraft.class_4185
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import space.cyrilin.radio.Host
import space.cyrilin.radio.PirateRadioComponents
import space.cyrilin.radio.PirateRadioItems
import space.cyrilin.radio.client.PirateRadioClient
import space.cyrilin.radio.client.fmsim.FmSimulatorMode
import standin.Launcher

class ScreenRulesTest {
    @Test
    fun `a skin that fails to load, initialise or render shows its failure message`() {
        val client = Host.client
        // Each module, in hex, is paired with text its failure message must contain; the first
        // must fail to parse.
        for ((module, message) in listOf(
            "6e6f742077617361" to "Skin failed to load: error parsing module",
            // only init
            "0061736d010000000104016000000302010007080104696e697400000a040102000b" to "missing: render",
            // init takes an i32
            "0061736d01000000010b0260017f0060037f7f7d00030302000107110204696e697400000672656e64657200010a070202000b02000b"
                to "type mismatch: init",
            // init sets base layout 2
            "0061736d01000000010e0360017f0060000060037f7f7d00021b0107627574746f6e730f7365742d626173652d6c61796f7574000003030201" +
                "0207110204696e697400010672656e64657200020a0b020600410210000b02000b" to "Invalid base layout: 2",
            // init draws an image
            "0061736d01000000011703600a7d7d7d7d7f7f7d7d7f7f0060000060037f7f7d000215010673637265656e0a647261772d696d61676500000303" +
                "02010207110204696e697400010672656e64657200020a2f022a00430000803f430000803f430000803f430000803f41004100430000000043" +
                "000000004108410810000b02000b" to "Inappropriate draw call",
            // render draws text object 5, which was never made
            "0061736d0100000001120360057f7f7f7f7f0060000060037f7f7d00021d010673637265656e1272656e6465722d746578742d6f626a656374" +
                "0000030302010207110204696e697400010672656e64657200020a130202000b0e00410541004100417f410010000b" to "Invalid text handle: 5",
        )) {
            withSkin(module) {
                val context = class_332()
                // a skin that fails while rendering shows its message from the next frame on
                client.field_1755!!.method_25394(context, 0, 0, 0f)
                client.field_1755!!.method_25394(context, 0, 0, 0f)
                // The failure text must be the last thing drawn in the second frame, as wrapped
                // text, and no elements may remain.
                assertTrue(context.drawn.last().startsWith("wrapped text \"") && context.drawn.last().contains(message), context.drawn.toString())
                assertEquals(emptyList<Any>(), client.field_1755!!.method_25396())
            }
        }
    }

    @Test
    fun `a skin's logger imports begin an event, set its message and arguments, and log it`() {
        val err = System.err
        val logged = ByteArrayOutputStream()
        System.setErr(PrintStream(logged, true))
        // init: begin(30), set-message("tuned to {}"), add-argument-int(7), log()
        try {
            withSkin("0061736d01000000010e0360017f0060000060037f7f7d00024c04066c6f6767657205626567696e0000066c6f676765720b7365742d" +
                "6d6573736167650000066c6f67676572106164642d617267756d656e742d696e740000066c6f67676572036c6f670001030302010205030100" +
                "0107110204696e697400040672656e64657200050a15021000411e1000410010014107100210030b02000b0b12010041000b0c74756e656420" +
                "746f207b7d00") {
                // A working skin shows six elements, as base layout 0 does, though this one never
                // sets a layout.
                assertEquals(6, Host.client.field_1755!!.method_25396().size)
            }
        } finally {
            System.setErr(err)
        }
        // Level 30 is expected to print as WARN, with {} replaced by the argument 7.
        assertTrue(logged.toString().contains("WARN pirate-radio/wasm/radio-receiver - tuned to 7"), logged.toString())
    }

    /** Opens the receiver screen with [module] (hex) as its skin, served from a pack ahead of the mod's. */
    private fun withSkin(module: String, check: () -> Unit) {
        val client = Host.client
        val pack = Files.createTempDirectory("skin")
        val file = pack.resolve("assets/pirate-radio/guis/radio-receiver.wasm")
        Files.createDirectories(file.parent)
        Files.write(file, Host.hex(module))
        client.method_1478().packs.push(pack)
        try {
            // /fm opens the receiver screen, which loads the skin; check then reads the screen
            // from field_1755.
            Launcher.command(client, "/fm")
            check()
        } finally {
            // The pack is removed and method_1507(null) is called even when check fails, so later
            // tests are not served this skin.
            client.method_1478().packs.remove(pack)
            client.method_1507(null)
        }
    }

    @Test
    fun `text handles are reused last-in first-out, and stale or unknown handles are refused without taking a slot`() {
        val screen = FmReceiverScreen()
        assertEquals(listOf(0, 1, 2), listOf(screen.textLiteral("a"), screen.textTranslatable("b"), screen.textLiteral("c")))
        screen.textFree(0)
        screen.textFree(2)
        // Reuse is last freed first: 2 comes back before 0.
        assertEquals(2, screen.textLiteral("d"))
        // Handle 0 is free at this point, so freeing it a second time is refused.
        assertEquals("Invalid text handle: 0", assertThrows(Exception::class.java) { screen.textFree(0) }.message)
        // Handle 9 names no live text and -1 names none at all, so both calls throw.
        assertThrows(Exception::class.java) { screen.textTranslatableArguments("k", listOf(1, 9)) }
        assertThrows(Exception::class.java) { screen.renderTextObject(-1, 0, 0, 0, false) }
        // The refused calls took no slot: the free 0 goes to this text, and e then gets a new 3.
        assertEquals(0, screen.textTranslatableArguments("k", listOf(1, 2)))
        assertEquals(3, screen.textLiteral("e"))
    }

    @Test
    fun `base layout 0 has six buttons and layout 1 four, and set-dimensions refuses indices outside them`() {
        Launcher.command(Host.client, "/fm")
        val screen = Host.client.field_1755 as FmReceiverScreen
        try {
            screen.setBaseLayout(0)
            assertEquals(6, screen.method_25396().size)
            assertTrue(screen.buttonsDimensions(5, 1, 2, 3, 4))
            // After the index come x, y, width and height, read back through the element's four
            // getters.
            assertEquals(listOf(1, 2, 3, 4), screen.method_25396()[5].let { listOf(it.method_46426(), it.method_46427(), it.method_25368(), it.method_25364()) })
            assertFalse(screen.buttonsDimensions(6, 0, 0, 1, 1))
            assertFalse(screen.buttonsDimensions(-1, 0, 0, 1, 1))
            screen.setBaseLayout(1)
            // Layout 1 replaces the elements with four, so index 4 is now out of range.
            assertEquals(4, screen.method_25396().size)
            assertFalse(screen.buttonsDimensions(4, 0, 0, 1, 1))
        } finally {
            Host.client.method_1507(null)
        }
    }

    @Test
    fun `the buttons step frequency by 0_1, by 1_0 with shift, clamped to 76_8 to 108_0, and volume within 0 to 10`() {
        Launcher.command(Host.client, "/fm")
        val screen = Host.client.field_1755 as FmReceiverScreen
        screen.setBaseLayout(0)
        // The first five elements in order: frequency up, frequency down, volume up, volume down
        // and the mode toggle.
        val (frequencyPlus, frequencyMinus, volumePlus, volumeMinus, toggle) = screen.method_25396().take(5).map { it as class_4185 }
        try {
            // Frequency is kept in tenths: 1078 is 107.8, one step below the ceiling.
            PirateRadioClient.frequency = 1078
            frequencyPlus.method_25306()
            assertEquals(1079, PirateRadioClient.frequency)
            // 344 is GLFW's right shift key code; it stays held until finally clears it.
            class_3675.pressedKeys.add(344)
            frequencyPlus.method_25306()
            // With shift the step is 10: 1079 would go to 1089 but is clamped to 1080.
            assertEquals(1080, PirateRadioClient.frequency)
            frequencyMinus.method_25306()
            assertEquals(1070, PirateRadioClient.frequency)
            PirateRadioClient.frequency = 770
            frequencyMinus.method_25306()
            // Shift is still held: 770 - 10 = 760 falls below the floor and is clamped to 768.
            assertEquals(768, PirateRadioClient.frequency)

            // Twelve presses overshoot the range both ways, checking the clamp at 10 and at 0.
            repeat(12) { volumePlus.method_25306() }
            assertEquals(10, PirateRadioClient.volume)
            repeat(12) { volumeMinus.method_25306() }
            assertEquals(0, PirateRadioClient.volume)

            toggle.method_25306()
            assertEquals(FmSimulatorMode.FAST, PirateRadioClient.mode)
            toggle.method_25306()
            assertEquals(FmSimulatorMode.FULL, PirateRadioClient.mode)
        } finally {
            class_3675.pressedKeys.clear()
            PirateRadioClient.frequency = 768
            Host.client.method_1507(null)
        }
    }

    @Test
    fun `the frequency box filters typing and accepts 76_8 to 100_0 with one decimal, showing others in red`() {
        // The pattern needs exactly one decimal and the range 76.8 to 100.0, below the buttons'
        // 108.0 ceiling.
        for (text in listOf("76.8", "77.0", "88.1", "99.9", "100.0")) assertTrue(text.matches(StorageCardEditScreen.FREQ_REGEX), text)
        for (text in listOf("76.7", "100.1", "101.0", "88", "88.", "88.10", "108.0", "6.8")) assertFalse(text.matches(StorageCardEditScreen.FREQ_REGEX), text)

        val player = Host.client.field_1724
        val card = class_1799(PirateRadioItems.STORAGE_CARD)
        // Slot 40 holds the card; using the item with class_1268.field_5810 opens the edit screen
        // read below.
        player.method_31548().method_5447(40, card)
        PirateRadioItems.STORAGE_CARD.method_7836(player.field_17892, player, class_1268.field_5810)
        val (frequencyBox, _, done) = Host.client.field_1755!!.method_25396()
        frequencyBox as class_342
        assertEquals("76.8", frequencyBox.method_1882())
        frequencyBox.method_1852("")
        // Typing is filtered: the letter, the second dot and a second decimal digit are dropped,
        // leaving 97.5.
        for (typed in listOf("9", "a", "7", ".", ".", "5", "5")) frequencyBox.method_1867(typed)
        assertEquals("97.5", frequencyBox.method_1882())
        // -1 is opaque white in ARGB; -65536 is 0xFFFF0000, opaque red.
        assertEquals(-1, frequencyBox.editableColor())
        frequencyBox.method_1852("76.7")
        assertEquals(-65536, frequencyBox.editableColor())

        // the last valid frequency is kept, and the off hand is slot 40
        val inSlot = class_1799(PirateRadioItems.STORAGE_CARD)
        player.method_31548().method_5447(40, inSlot)
        (done as class_4185).method_25306()
        // 76.7 is invalid, so done writes the last valid 97.5, as 975, to the card the screen
        // opened with and to the stack now in slot 40.
        assertEquals(975, card.method_57824(PirateRadioComponents.FREQUENCY))
        assertEquals(975, inSlot.method_57824(PirateRadioComponents.FREQUENCY))
    }

    @Test
    fun `closing the storage card screen without a change writes and sends nothing`() {
        val player = Host.client.field_1724
        val card = class_1799(PirateRadioItems.STORAGE_CARD)
        card.method_57379(PirateRadioComponents.FREQUENCY, 900)
        // Slot 4 is set as field_7545, the slot the card is used from with class_1268.field_5808.
        player.method_31548().field_7545 = 4
        player.method_31548().method_5447(4, card)
        PirateRadioItems.STORAGE_CARD.method_7836(player.field_17892, player, class_1268.field_5808)
        val inSlot = class_1799(PirateRadioItems.STORAGE_CARD)
        player.method_31548().method_5447(4, inSlot)
        (Host.client.field_1755!!.method_25396()[2] as class_4185).method_25306()
        // 768 is what a fresh card reads, so nothing reached the slot, and the original card keeps
        // its 900.
        assertEquals(768, inSlot.method_57824(PirateRadioComponents.FREQUENCY))
        assertEquals(900, card.method_57824(PirateRadioComponents.FREQUENCY))
    }
}
