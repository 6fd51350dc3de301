/*
 * Edits a storage card's message and frequency on the client and sends the result to the server.
 * method_25426 builds the two text widgets once, filling them from the card's MESSAGE and
 * FREQUENCY components. On every call it re-centres them and re-adds them along with a done
 * button. The frequency widget's callback turns valid text into tenths and marks the screen dirty.
 * Done calls method_1507(null) and then saveChanges, which writes the card and sends a
 * StorageCardUpdateC2SPayload only if something changed.
 */
package space.cyrilin.radio.client.gui

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_1268
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_333
import net.minecraft.class_342
import net.minecraft.class_4185
import net.minecraft.class_437
import net.minecraft.class_5244
import net.minecraft.class_7529

import space.cyrilin.radio.PirateRadioComponents
import space.cyrilin.radio.network.StorageCardUpdateC2SPayload

@Environment(EnvType.CLIENT)
class StorageCardEditScreen(
    private val player: class_1657,
    private val storageCard: class_1799,
    private val hand: class_1268
) : class_437(class_333.field_18967) {
    private lateinit var editBox: class_7529
    private lateinit var frequencyBox: class_342
    private var doneButton: class_4185? = null
    private var dirty: Boolean = false
    /**
     * Frequency is held in integer tenths, so 768 is shown as "76.8".
     */
    private var frequency: Int = 768

    override fun method_25426() {
        // Widgets are built only on the first call, so text typed so far survives later calls that
        // re-run layout.
        if (!this::editBox.isInitialized) {
            editBox = class_7529(field_22793,
                (field_22789 - WIDTH) / 2, (field_22790 - HEIGHT) / 2, WIDTH, HEIGHT,
                class_2561.method_43471("pirate-radio.message"), class_2561.method_43471("pirate-radio.message")).apply {
                method_44400(storageCard.method_57824(PirateRadioComponents.MESSAGE)?.method_54160() ?: "")
                method_44402(16384)
                // Any edit to the message marks the screen dirty so saveChanges will send it.
                method_44401 { dirty = true }
            }
        }

        if (!this::frequencyBox.isInitialized) {
            frequency = storageCard.method_57825(PirateRadioComponents.FREQUENCY, 768)
            frequencyBox = class_342(field_22793, FREQ_WIDTH, FREQ_HEIGHT, class_2561.method_43471("pirate-radio.frequency.edit"))
            frequencyBox.method_1880(5)

            // Splits the tenths into whole and fractional digits: 768 / 10 = 76 and 768 % 10 = 8,
            // giving "76.8".
            frequencyBox.method_1852("${frequency/10}.${frequency%10}") // no changed listener during setup
            // Only characters that can form a partial frequency are accepted, so "9", "100." or an
            // empty box are allowed while typing.
            frequencyBox.method_1890 { text -> (text.matches(FREQ_REGEX_CHARACTERS)) }
            frequencyBox.method_1863 {
                if (it.matches(FREQ_REGEX))
                {
                    // Dropping the dot turns "98.5" into 985 tenths; text failing FREQ_REGEX
                    // leaves frequency and dirty unchanged.
                    this.frequency = it.replace(".","").toInt()
                    frequencyBox.method_1868(-1)
                    dirty = true
                }
                else
                {
                    frequencyBox.method_1868(-65536)
                }
            }
        }

        editBox.method_46421((field_22789 - WIDTH) / 2)
        editBox.method_46419((field_22790 - HEIGHT) / 2)
        // The frequency box sits directly above the edit box, sharing its left edge.
        frequencyBox.method_46421(editBox.method_46426())
        frequencyBox.method_46419(editBox.method_46427() - FREQ_HEIGHT)
        method_37063(frequencyBox)

        method_37063(editBox)

        // The button's right edge lines up with the edit box's right edge, and it sits on the
        // frequency box's row.
        doneButton = method_37063(class_4185.method_46430(class_5244.field_24334) {
            field_22787!!.method_1507(null)
            saveChanges()
        }.method_46434(editBox.method_46426() + editBox.method_25368() - 98, frequencyBox.method_46427(), 98, 20).method_46431())
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(context, mouseX, mouseY, delta)
        // The label is drawn above the frequency box, raised by the font's field_2000.
        context.method_51439(field_22793, class_2561.method_43471("pirate-radio.frequency.edit"), frequencyBox.method_46426(), frequencyBox.method_46427() - field_22793.field_2000, -1, true)
    }

    private fun saveChanges()
    {
        // An unchanged card sends nothing.
        if (dirty) {
            writeNbtData()
            // 40 is the offhand slot
            val inputSlot = if (hand == class_1268.field_5808) player.method_31548().field_7545 else 40

            ClientPlayNetworking.send(
                StorageCardUpdateC2SPayload(
                    inputSlot,
                    editBox.method_44405(),
                    frequency
                )
            )
        }
    }

    private fun writeNbtData() {
        // The local stack is updated as well as the server being sent the same values.
        storageCard.method_57379(PirateRadioComponents.MESSAGE, class_2561.method_43470(editBox.method_44405()))
        storageCard.method_57379(PirateRadioComponents.FREQUENCY, frequency)
    }

    companion object {
        const val WIDTH = 192
        const val HEIGHT = 144

        const val FREQ_WIDTH  = 40
        const val FREQ_HEIGHT = 20

        /**
         * Kotlin's matches needs the whole string to match, so valid input is 76.8–76.9, 77.0–99.9
         * or 100.0, which is 768–1000 tenths.
         */
        val FREQ_REGEX = "^76\\.[8-9]|7[7-9]\\.[0-9]|[8-9][0-9]\\.[0-9]|100\\.0$".toRegex()
        val FREQ_REGEX_CHARACTERS = "^[0-9]*\\.?[0-9]?$".toRegex()
    }
}
