/*
 * Checks what the mod's main entrypoint registers and how the common item, entity, codec and
 * network handlers behave, all against the game started once through Host. Most tests touch
 * Host.client first, so the lazy startup has run the main and client entrypoints before any
 * registry is read. Some tests drive a full client round trip, where ClientPlayNetworking.send
 * reaches the server receiver and changes the stack in the player's inventory. Others build
 * separate worlds and players with class_1937(false) and class_1657, so placement, interaction and
 * trading run there, apart from the shared client player.
 */
package space.cyrilin.radio

import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.event.registry.DynamicRegistries
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents
import net.fabricmc.fabric.api.`object`.builder.v1.entity.FabricDefaultAttributeRegistry
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1308
import net.minecraft.class_1355
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1838
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2561
import net.minecraft.class_3468
import net.minecraft.class_3993
import net.minecraft.class_5712
import net.minecraft.class_7706
import net.minecraft.class_7923
import net.minecraft.class_9129
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import space.cyrilin.radio.Host.id
import space.cyrilin.radio.antenna.Antenna
import space.cyrilin.radio.antenna.ConstAntenna
import space.cyrilin.radio.antenna.WasmAntenna
import space.cyrilin.radio.client.gui.StorageCardEditScreen
import space.cyrilin.radio.entity.DisposableTransmitterEntity
import space.cyrilin.radio.entity.ElectronicsTraderEntity
import space.cyrilin.radio.network.StorageCardUpdateC2SPayload

class CommonJobsTest {
    @Test
    fun `main entrypoint registers items, components, entities, item group, antennas and the payload`() {
        // Reading the lazy property starts the game once per run; before this, none of the
        // registry lookups below would find the mod's entries.
        Host.client
        for (name in listOf("sbc", "wire", "powerbank", "storage-card", "disposable-transmitter")) {
            assertNotNull(class_7923.field_41178.method_10223(id(name)), name)
        }
        val card = class_1799(PirateRadioItems.STORAGE_CARD)
        assertEquals(1, PirateRadioItems.STORAGE_CARD.method_7882())
        // A new card starts at 768, the low end of the range that the codec accepts below.
        assertEquals(768, card.method_57824(PirateRadioComponents.FREQUENCY))
        assertEquals(class_2561.method_43470(""), card.method_57824(PirateRadioComponents.MESSAGE))
        assertSame(PirateRadioComponents.FREQUENCY, class_7923.field_49658.method_10223(id("frequency")))
        assertSame(PirateRadioComponents.MESSAGE, class_7923.field_49658.method_10223(id("message")))
        val frequencyCodec = PirateRadioComponents.FREQUENCY.codec()
        assertEquals(768, frequencyCodec.decode(JsonPrimitive(768)))
        assertEquals(1080, frequencyCodec.decode(JsonPrimitive(1080)))
        // The codec takes 768 to 1080 inclusive and rejects each value one step outside, so 767
        // and 1081 both throw.
        assertThrows(IllegalArgumentException::class.java) { frequencyCodec.decode(JsonPrimitive(767)) }
        assertThrows(IllegalArgumentException::class.java) { frequencyCodec.decode(JsonPrimitive(1081)) }

        assertSame(PirateRadioEntityTypes.ELECTRONICS_TRADER, class_7923.field_41177.method_10223(id("electronics-trader")))
        assertSame(PirateRadioEntityTypes.DISPOSABLE_TRANSMITTER, class_7923.field_41177.method_10223(id("disposable-transmitter")))
        assertNotNull(FabricDefaultAttributeRegistry.get(PirateRadioEntityTypes.ELECTRONICS_TRADER))
        // The transmitter is registered without default attributes, while the trader has them.
        assertNull(FabricDefaultAttributeRegistry.get(PirateRadioEntityTypes.DISPOSABLE_TRANSMITTER))

        val entries = FabricItemGroupEntries()
        // Firing the event for this group runs the mod's listener, which fills the entries object
        // that the next assertion reads.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).invoker().modifyEntries(entries)
        // The order is part of the check, and the disposable transmitter is not in this group.
        assertEquals(listOf(PirateRadioItems.SBC, PirateRadioItems.WIRE, PirateRadioItems.POWERBANK, PirateRadioItems.STORAGE_CARD), entries.items)

        assertSame(ConstAntenna, PirateRadioRegistries.ANTENNA_SERIALIZER.method_10223(id("const")))
        assertSame(WasmAntenna, PirateRadioRegistries.ANTENNA_SERIALIZER.method_10223(id("wasm")))
        assertSame(Antenna.CODEC, DynamicRegistries.syncedCodec(PirateRadioRegistryKeys.ANTENNA))
        assertSame(StorageCardUpdateC2SPayload.CODEC, PayloadTypeRegistry.playC2S().codec(StorageCardUpdateC2SPayload.PAYLOAD_ID))
        // The proxy installed by the main entrypoint is the common one, not a client subclass.
        assertTrue(PirateRadio.proxy is CommonProxy)
    }

    @Test
    fun `a storage card update sent by the client is clamped, cut and written by the server receiver`() {
        val card = class_1799(PirateRadioItems.STORAGE_CARD)
        // Slot 5 holds the card, and the payload names that slot, so the server writes this very
        // stack.
        Host.client.field_1724.method_31548().method_5447(5, card)
        // The 20000-character message is cut to 16384 and the frequency 2000 is clamped down to
        // 1080, as the next two assertions check.
        ClientPlayNetworking.send(StorageCardUpdateC2SPayload(5, "x".repeat(20000), 2000))
        assertEquals(1080, card.method_57824(PirateRadioComponents.FREQUENCY))
        assertEquals("x".repeat(16384), card.method_57824(PirateRadioComponents.MESSAGE)!!.method_54160())

        val buf = class_9129()
        StorageCardUpdateC2SPayload.CODEC.encode(buf, StorageCardUpdateC2SPayload(3, "hi", 5))
        // Slot, string length, the two characters and the frequency each take exactly one byte for
        // these small values, giving 3, 2, 'h', 'i', 5.
        assertArrayEquals(byteArrayOf(3, 2, 'h'.code.toByte(), 'i'.code.toByte(), 5), buf.toByteArray())
    }

    @Test
    fun `antenna definitions decode and encode through the serializer registry`() {
        Host.client
        for ((text, antenna) in listOf(
            """{"type":"pirate-radio:const","level":0.5}""" to Antenna(ConstAntenna, 0.5f),
            """{"type":"pirate-radio:wasm","model":"pirate-radio:antennas/dipole"}""" to Antenna(WasmAntenna, id("antennas/dipole")),
        )) {
            val json = JsonParser.parseString(text)
            // Decoding picks the serializer by the "type" key, and encoding the result gives back
            // the same JSON tree, so the two directions agree.
            assertEquals(antenna, Antenna.CODEC.decode(json))
            assertEquals(json, Antenna.CODEC.encode(antenna))
        }
    }

    @Test
    fun `using a storage card opens its screen through the proxy, counts the use and returns the same stack`() {
        val player = Host.client.field_1724
        val card = class_1799(PirateRadioItems.STORAGE_CARD)
        // Selecting slot 1 and putting the card there makes it the stack in the main hand used
        // below.
        player.method_31548().field_7545 = 1
        player.method_31548().method_5447(1, card)
        val stat = class_3468.field_15372.method_14956(PirateRadioItems.STORAGE_CARD)
        // The stat can be absent before the first use, so a missing entry counts as 0.
        val uses = player.stats[stat] ?: 0

        val result = PirateRadioItems.STORAGE_CARD.method_7836(player.field_17892, player, class_1268.field_5808)

        // The use returns the very stack that was passed in, not a copy.
        assertSame(card, result.method_5466())
        assertTrue(Host.client.field_1755 is StorageCardEditScreen)
        assertEquals(uses + 1, player.stats[stat])
        // Closing the screen leaves no screen open for the tests that follow.
        Host.client.method_1507(null)
    }

    @Test
    fun `a disposable transmitter is placed on the neighbouring block facing the side, unless the player may not build`() {
        Host.client
        val world = class_1937(false)
        val player = class_1657(world)
        val stack = class_1799(PirateRadioItems.DISPOSABLE_TRANSMITTER, 2)
        // The use targets the given side of the block at 0, 64, 0 and holds a stack of 2.
        val use = class_1838(world, player, stack, class_2338(0, 64, 0), class_2350.field_11043)

        assertEquals(class_1269.field_21466, PirateRadioItems.DISPOSABLE_TRANSMITTER.method_7884(use))
        val placed = world.method_18112().single() as DisposableTransmitterEntity
        // The entity lands on the neighbouring block on that side, here one step down in z, at 0,
        // 64, -1.
        assertEquals(class_2338(0, 64, -1), placed.method_59940())
        assertEquals(class_2350.field_11043, placed.method_5735())
        // One item of the stack of 2 is used up.
        assertEquals(1, stack.method_7947())
        assertEquals(listOf(class_5712.field_28738), world.gameEvents)

        // Without build permission the same use fails, and neither the entity count nor the stack
        // changes.
        player.mayBuild = false
        assertEquals(class_1269.field_5814, PirateRadioItems.DISPOSABLE_TRANSMITTER.method_7884(use))
        assertEquals(1, world.method_18112().count())
        assertEquals(1, stack.method_7947())
    }

    @Test
    fun `a storage card writes its message and frequency into a blank transmitter once`() {
        Host.client
        val world = class_1937(false)
        val player = class_1657(world)
        // A newly built transmitter has no text, so the card can write into it.
        val transmitter = DisposableTransmitterEntity(world, class_2338(0, 64, 0), class_2350.field_11035)
        val card = class_1799(PirateRadioItems.STORAGE_CARD, 2)
        card.method_57379(PirateRadioComponents.MESSAGE, class_2561.method_43470("hello"))
        card.method_57379(PirateRadioComponents.FREQUENCY, 881)
        player.method_31548().method_5447(0, card)

        // The card is in slot 0 and used with the main hand, so the interaction takes the message
        // and frequency from it and consumes one of the two cards.
        assertEquals(class_1269.field_21466, transmitter.method_5688(player, class_1268.field_5808))
        assertEquals("hello", transmitter.text)
        assertEquals(881, transmitter.frequency)
        assertEquals(1, card.method_7947())
        // The interaction emits exactly one game event, different from the one emitted by
        // placement.
        assertEquals(listOf(class_5712.field_28733), world.gameEvents)
    }

    @Test
    fun `the electronics trader sells four parts for emeralds, holds nothing in hand and never despawns`() {
        Host.client
        val trader = ElectronicsTraderEntity(PirateRadioEntityTypes.ELECTRONICS_TRADER, class_1937(false))
        val offers = trader.method_8264()
        // The list is compared in order, pairing each sold item with its emerald price.
        assertEquals(
            listOf(PirateRadioItems.POWERBANK to 5, PirateRadioItems.SBC to 15, PirateRadioItems.STORAGE_CARD to 5, PirateRadioItems.WIRE to 1),
            offers.map { it.sellItem().method_7909() to it.firstBuyItem().count() },
        )
        // Every offer costs emeralds, and each can be used 3 times.
        assertTrue(offers.all { it.firstBuyItem().item() === class_1802.field_8687 && it.maxUses() == 3 })
        // The goal selector is read through reflection from the declared field of class_1308.
        val goals = class_1308::class.java.getDeclaredField("field_6201").apply { isAccessible = true }.get(trader) as class_1355
        assertFalse(goals.method_35115().any { it.method_19058() is class_3993 })
        // The trader has goals, just none whose goal is a class_3993.
        assertFalse(goals.method_35115().isEmpty())

        // Setting the despawn delay to 1 and running one update would remove an entity that
        // despawns; the trader keeps -1 and stays.
        trader.method_18013(1)
        trader.method_6007()
        assertEquals(-1, trader.method_18014())
        assertFalse(trader.method_31481())
    }
}
