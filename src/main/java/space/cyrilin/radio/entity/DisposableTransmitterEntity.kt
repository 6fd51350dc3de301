/*
 * Wall-mounted entity that carries a text message and a frequency, both held as synced tracked
 * data keyed by the companion's TEXT and FREQUENCY and exposed through the text and frequency
 * properties. On the server, each tick counts despawnDelay down and removes the entity when it
 * reaches zero. A player holding a storage card with a non-empty message writes that message and
 * the card's frequency onto a transmitter whose text is still empty, then one item is taken from
 * the stack; once text is set, later writes are refused. Facing, delay, text, invisibility and
 * frequency go to and from NBT, and facing also rides in the spawn packet.
 */
package space.cyrilin.radio.entity

import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1530
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2596
import net.minecraft.class_2602
import net.minecraft.class_2604
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3231
import net.minecraft.class_3532
import net.minecraft.class_5712

import space.cyrilin.radio.PirateRadioComponents
import space.cyrilin.radio.PirateRadioEntityTypes
import space.cyrilin.radio.PirateRadioItems

import kotlin.math.max
import kotlin.math.min

class DisposableTransmitterEntity : class_1530 {

    /**
     * Counted down once per server tick by tickDespawnDelay; a value of zero or below, such as the
     * 0 read from NBT that lacks the key, never triggers removal.
     */
    var despawnDelay = 72000;

    constructor(type: class_1299<out DisposableTransmitterEntity>?, world: class_1937?) : super(type, world);
    /**
     * Facing is applied after the parent constructor so rotation follows the given side.
     */
    constructor(type: class_1299<out DisposableTransmitterEntity>?, world: class_1937?, pos: class_2338, facing: class_2350) : super(type, world, pos) {
        this.method_6892(facing)
    }
    constructor(world: class_1937, pos: class_2338, direction: class_2350) : this(PirateRadioEntityTypes.DISPOSABLE_TRANSMITTER, world, pos, direction)

    /**
     * Registers the defaults for the tracked keys, empty text and frequency 768, which the
     * property getters rely on.
     */
    override fun method_5693(builder: class_2945.class_9222) {
        builder.method_56912(TEXT, "")
        builder.method_56912(FREQUENCY, 768)
    }

    override fun method_5773() {
        super.method_5773()
        // The countdown and removal happen only when the world's field_9236 flag is false.
        if (!this.method_37908().field_9236) {
            this.tickDespawnDelay()
        }
    }

    private fun tickDespawnDelay() {
        // Pre-decrement means removal happens on the tick the counter goes from 1 to 0, and only
        // when it started positive.
        if (this.despawnDelay > 0 && --this.despawnDelay == 0) {
            this.method_31472()
        }
    }

    /**
     * Horizontal facings keep pitch 0 and set yaw to 90 degrees per horizontal index, so index 2
     * gives 180; vertical facings set yaw 0 and pitch to -90 times the axis sign, giving -90 for
     * the positive direction and 90 for the negative one.
     */
    protected override fun method_6892(facing: class_2350) {
        this.field_7099 = facing
        if (facing.method_10166().method_10179()) {
            this.method_36457(0.0f)
            this.method_36456((this.field_7099.method_10161() * 90).toFloat())
        } else {
            this.method_36457((-90 * facing.method_10171().method_10181()).toFloat())
            this.method_36456(0.0f)
        }

        // Previous angles are set equal to the new ones so no interpolation runs from the old
        // orientation.
        this.field_6004 = this.method_36455()
        this.field_5982 = this.method_36454()
        this.method_6895()
    }

    /**
     * The block center moves 0.46875 back toward the wall, leaving it 0.03125 from the face, which
     * is half of DEPTH (0.0625). The box is DEPTH thick along the side's axis and 0.75 along the
     * other two.
     */
    override fun method_59943(pos: class_2338, side: class_2350): class_238 {
        val wallOffset = 0.46875
        val box = class_243.method_24953(pos).method_43206(side, -wallOffset)
        val axis = side.method_10166()
        val xSize = if (axis === class_2350.class_2351.field_11048) DEPTH else WIDTH
        val ySize = if (axis === class_2350.class_2351.field_11052) DEPTH else HEIGHT
        val zSize = if (axis === class_2350.class_2351.field_11051) DEPTH else WIDTH

        return class_238.method_30048(box, xSize, ySize, zSize)
    }

    override fun method_6888(): Boolean {
        return true
    }

    override fun method_6889(breaker: class_1297?) {}

    override fun method_6894() {}

    /**
     * Backed by tracked data, so a value set on the server is kept in sync with clients.
     */
    var text: String
        get() = this.field_6011.method_12789(TEXT)
        set(text) {
            this.field_6011.method_12778(TEXT, text)
        }

    var frequency: Int
        get() = this.field_6011.method_12789(FREQUENCY)
        set(frequency) {
            this.field_6011.method_12778(FREQUENCY, frequency)
        }

    override fun method_5652(nbt: class_2487) {
        super.method_5652(nbt)
        nbt.method_10567("Facing", this.field_7099.method_10146().toByte())
        nbt.method_10569("DespawnDelay", despawnDelay)
        nbt.method_10582("Text", text)
        nbt.method_10556("Invisible", this.method_5767())
        nbt.method_10569("Frequency", frequency)
    }

    /**
     * A missing Text key yields an empty string, which leaves the transmitter writable again.
     */
    override fun method_5749(nbt: class_2487) {
        super.method_5749(nbt)
        this.despawnDelay = nbt.method_10550("DespawnDelay")
        this.method_6892(class_2350.method_10143(nbt.method_10571("Facing").toInt()))
        this.text = nbt.method_10558("Text")
        this.method_5648(nbt.method_10577("Invisible"))
        // Clamped to 768..1080, so 2000 loads as 1080 and a missing key (0) loads as 768.
        this.frequency = min(1080, max(768, nbt.method_10550("Frequency")))
    }

    override fun method_18002(entityTrackerEntry: class_3231): class_2596<class_2602> {
        return class_2604(this, this.field_7099.method_10146(), this.method_59940())
    }

    /**
     * Restores facing from the integer written in method_18002, so the client orientation matches
     * the server's.
     */
    override fun method_31471(packet: class_2604) {
        super.method_31471(packet)
        this.method_6892(class_2350.method_10143(packet.method_11166()))
    }

    /**
     * Wraps 180 plus 90 per horizontal index, plus the vertical term; horizontal index 1 gives
     * 270, which wraps to -90.
     */
    override fun method_43078(): Float {
        val direction = this.method_5735()
        val verticalDegrees = if (direction.method_10166().method_10178()) 90 * direction.method_10171().method_10181() else 0
        return class_3532.method_15392(180 + direction.method_10161() * 90 + verticalDegrees).toFloat()
    }

    /**
     * On the client it only chooses between two results by the same checks and changes nothing;
     * the write happens on the server.
     */
    override fun method_5688(player: class_1657, hand: class_1268): class_1269 {
        val itemStack = player.method_5998(hand)
        val canWriteText = this.text.isEmpty()
        // False when the item is not a storage card, has no MESSAGE component, or the message is
        // empty.
        val containsMessage = itemStack.method_31574(PirateRadioItems.STORAGE_CARD)
                && itemStack.method_57824(PirateRadioComponents.MESSAGE)?.method_54160()?.length?.let { it > 0 } ?: false

        return if (method_37908().field_9236) {
            if (canWriteText && containsMessage)
                class_1269.field_5812
            else
                class_1269.field_5811
        } else {
            // wire up signal
            if (canWriteText && containsMessage && !method_31481()) {
                // Falls back to 768 when the card has no FREQUENCY; the 768..1080 clamp is applied
                // only when loading from NBT.
                this.frequency = itemStack.method_57825(PirateRadioComponents.FREQUENCY, 768)
                this.text = itemStack.method_57824(PirateRadioComponents.MESSAGE)?.method_54160() ?: ""
                this.method_32875(class_5712.field_28733, player)
                itemStack.method_57008(1, player)
            }
            // The server returns the same result whether or not a write happened.
            class_1269.field_21466
        }
    }

    companion object {
        const val DEPTH = 1.0 / 16.0
        private const val WIDTH = 3.0 / 4.0
        private const val HEIGHT = 3.0 / 4.0

        private val TEXT: class_2940<String> = class_2945.method_12791(
            DisposableTransmitterEntity::class.java,
            class_2943.field_13326
        )

        private val FREQUENCY: class_2940<Int> = class_2945.method_12791(
            DisposableTransmitterEntity::class.java,
            class_2943.field_13327
        )
    }
}
