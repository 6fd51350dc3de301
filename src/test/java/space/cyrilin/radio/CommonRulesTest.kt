/*
 * Covers the rule-enforcing edges of the common code: how the server receiver handles low
 * frequencies, stacks that are not cards and dead players, how the transmitter behaves with
 * existing text or on a client world, and when it despawns. Other tests check the NBT round trip,
 * the spawn packet and the bounding box for every facing, and which antenna JSON is refused. Each
 * transmitter test builds its own worlds with class_1937, where true is passed for the client-side
 * worlds, so server and client branches are tested apart from the shared client player.
 */
package space.cyrilin.radio

import com.google.gson.JsonParser
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2487
import net.minecraft.class_2561
import net.minecraft.class_2604
import net.minecraft.class_3231
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import space.cyrilin.radio.antenna.Antenna
import space.cyrilin.radio.entity.DisposableTransmitterEntity
import space.cyrilin.radio.network.StorageCardUpdateC2SPayload

class CommonRulesTest {
    /**
     * Builds a single storage card that already carries the given message as literal text.
     */
    private fun card(message: String) = class_1799(PirateRadioItems.STORAGE_CARD).apply {
        method_57379(PirateRadioComponents.MESSAGE, class_2561.method_43470(message))
    }

    @Test
    fun `the server receiver clamps low frequencies and leaves other stacks and dead players alone`() {
        val player = Host.client.field_1724
        val card = card("old")
        val wire = class_1799(PirateRadioItems.WIRE)
        player.method_31548().method_5447(6, card)
        player.method_31548().method_5447(7, wire)

        // A frequency of 12 is below the range, so it is raised to 768 while the short message is
        // kept.
        ClientPlayNetworking.send(StorageCardUpdateC2SPayload(6, "short", 12))
        assertEquals(768, card.method_57824(PirateRadioComponents.FREQUENCY))
        assertEquals("short", card.method_57824(PirateRadioComponents.MESSAGE)!!.method_54160())

        // Slot 7 holds a wire, which has no message component, and the update leaves it without
        // one.
        ClientPlayNetworking.send(StorageCardUpdateC2SPayload(7, "text", 900))
        assertEquals(null, wire.method_57824(PirateRadioComponents.MESSAGE))

        val dead = class_1657(class_1937(false))
        val kept = card("kept")
        dead.method_31548().method_5447(0, kept)
        // The player is removed before the payload is handed straight to the server receiver,
        // which then leaves the card's message as "kept".
        dead.method_31472()
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.receive(StorageCardUpdateC2SPayload(0, "new", 900), dead)
        assertEquals("kept", kept.method_57824(PirateRadioComponents.MESSAGE)!!.method_54160())
    }

    @Test
    fun `a transmitter with text ignores further cards, and the client only predicts success`() {
        Host.client
        val world = class_1937(false)
        val player = class_1657(world)
        val transmitter = DisposableTransmitterEntity(world, class_2338(0, 64, 0), class_2350.field_11035)
        transmitter.text = "first"
        val second = card("second")
        player.method_31548().method_5447(0, second)
        // The transmitter already has text, so the card neither changes it nor is used up.
        transmitter.method_5688(player, class_1268.field_5808)
        assertEquals("first", transmitter.text)
        assertEquals(1, second.method_7947())

        val onClient = DisposableTransmitterEntity(class_1937(true), class_2338(0, 64, 0), class_2350.field_11035)
        // On a client world the interaction predicts success while the card has a message, but
        // changes neither the text nor the card.
        assertEquals(class_1269.field_5812, onClient.method_5688(player, class_1268.field_5808))
        assertEquals("", onClient.text)
        assertEquals(1, second.method_7947())
        player.method_31548().method_5447(0, card(""))
        // With an empty message the client predicts a pass.
        assertEquals(class_1269.field_5811, onClient.method_5688(player, class_1268.field_5808))
    }

    @Test
    fun `a transmitter removes itself after 72000 server ticks, and never when loaded with no delay left`() {
        Host.client
        val transmitter = DisposableTransmitterEntity(class_1937(false), class_2338(0, 64, 0), class_2350.field_11035)
        // After 71999 updates the transmitter is still there, and the 72000th removes it.
        repeat(71999) { transmitter.method_5773() }
        assertFalse(transmitter.method_31481())
        transmitter.method_5773()
        assertTrue(transmitter.method_31481())

        val onClient = DisposableTransmitterEntity(class_1937(true), class_2338(0, 64, 0), class_2350.field_11035)
        // On a client world the countdown does not remove the entity even when the delay reaches
        // its end.
        onClient.despawnDelay = 1
        onClient.method_5773()
        assertFalse(onClient.method_31481())

        val expired = DisposableTransmitterEntity(class_1937(false), class_2338(0, 64, 0), class_2350.field_11035)
        // A save whose DespawnDelay is 0 loads as "no delay left", and three server updates later
        // the entity is still there.
        expired.method_5651(expired.method_5647(class_2487()).apply { method_10569("DespawnDelay", 0) })
        repeat(3) { expired.method_5773() }
        assertFalse(expired.method_31481())
    }

    @Test
    fun `transmitter NBT round-trips every facing and clamps the loaded frequency`() {
        Host.client
        for (facing in class_2350.values()) {
            val transmitter = DisposableTransmitterEntity(class_1937(false), class_2338(3, 64, 5), facing)
            transmitter.text = "text"
            transmitter.frequency = 900
            // Invisibility and a delay of 42 are set so the round trip also covers those fields.
            transmitter.method_5648(true)
            transmitter.despawnDelay = 42
            // The loaded entity is built from its type alone, so every checked value, the block
            // position included, comes from the saved data.
            val loaded = DisposableTransmitterEntity(PirateRadioEntityTypes.DISPOSABLE_TRANSMITTER, class_1937(false))
            loaded.method_5651(transmitter.method_5647(class_2487()))
            assertEquals(listOf(facing, "text", 900, true, 42, class_2338(3, 64, 5)),
                listOf(loaded.method_5735(), loaded.text, loaded.frequency, loaded.method_5767(), loaded.despawnDelay, loaded.method_59940()))
        }
        // A stored 0 loads as 768 and a stored 2000 as 1080, the two ends of the frequency range.
        for ((stored, loaded) in listOf(0 to 768, 2000 to 1080)) {
            val transmitter = DisposableTransmitterEntity(class_1937(false), class_2338(0, 64, 0), class_2350.field_11036)
            transmitter.method_5651(transmitter.method_5647(class_2487()).apply { method_10569("Frequency", stored) })
            assertEquals(loaded, transmitter.frequency)
        }
    }

    @Test
    fun `the spawn packet carries the facing and the box is 1 16th thick against the wall`() {
        Host.client
        for (facing in class_2350.values()) {
            val transmitter = DisposableTransmitterEntity(class_1937(false), class_2338(0, 64, 0), facing)
            val onClient = DisposableTransmitterEntity(PirateRadioEntityTypes.DISPOSABLE_TRANSMITTER, class_1937(true))
            // The client-side copy takes its facing only from the spawn packet that the
            // server-side entity builds.
            onClient.method_31471(transmitter.method_18002(class_3231()) as class_2604)
            assertEquals(facing, onClient.method_5735())

            val box = transmitter.method_5829()
            val size = listOf(box.maxX() - box.minX(), box.maxY() - box.minY(), box.maxZ() - box.minZ())
            val offset = listOf(facing.method_10148(), facing.method_10164(), facing.method_10165())
            // On each axis the facing does not point along, the box spans 0.75; along the facing
            // axis it is 1/16 thick.
            assertEquals(offset.map { if (it == 0) 0.75 else 1.0 / 16 }, size)
            // the face away from the facing lies on the wall, the side of the neighbouring block
            val wall = listOf(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())
            val axis = offset.indexOfFirst { it != 0 }
            // For a facing toward +axis the box's min face sits on the block's low edge, for
            // example 64.0 in y; for a facing toward -axis its max face sits on the high edge, for
            // example 65.0.
            assertEquals(if (offset[axis] > 0) listOf(0.0, 64.0, 0.0)[axis] else listOf(1.0, 65.0, 1.0)[axis],
                wall[if (offset[axis] > 0) axis else axis + 3])
        }
    }

    @Test
    fun `antenna definitions with an unknown type or a missing field are refused`() {
        Host.client
        // The three inputs are an unregistered type, a const without its level, and a level with
        // no type; each throws.
        for (text in listOf("""{"type":"pirate-radio:yagi","level":1}""", """{"type":"pirate-radio:const"}""", """{"level":1}""")) {
            assertThrows(IllegalArgumentException::class.java) { Antenna.CODEC.decode(JsonParser.parseString(text)) }
        }
    }
}
