/*
 * Mod entry point that does all setup in one fixed order inside onInitialize: a fallback proxy,
 * the antenna serializer registry, the synced data-driven antenna registry decoded with
 * Antenna.CODEC, the client-to-server storage card payload and its handler, then the component,
 * item and entity content objects. The handler writes a clamped frequency and a length-capped
 * message onto a storage card in the sender's inventory slot that the payload names.
 */
package space.cyrilin.radio

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.event.registry.DynamicRegistries
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2561
import org.slf4j.LoggerFactory
import space.cyrilin.radio.antenna.Antenna
import space.cyrilin.radio.antenna.PirateRadioAntennaSerializers
import space.cyrilin.radio.network.StorageCardUpdateC2SPayload

object PirateRadio : ModInitializer {
    const val MOD_ID = "pirate-radio"
    var proxy: SidedProxy? = null
    val logger = LoggerFactory.getLogger(MOD_ID)

    override fun onInitialize() {
        // proxy
        if (proxy == null) proxy = CommonProxy()

        // lgbtq+
        logger.info("""
            This project is made with love by a queer trans person.
            The folks of these identities who have contributed to the project would like to make their identities known:
            Autgender; Not a person; Anticapitalist; Genderqueer; Trans.
            """.trimIndent()
        )

        // registry
        PirateRadioRegistries.initialize()
        PirateRadioAntennaSerializers.initialize()

        // data
        DynamicRegistries.registerSynced(PirateRadioRegistryKeys.ANTENNA, Antenna.CODEC)

        // networking
        PayloadTypeRegistry.playC2S().register(StorageCardUpdateC2SPayload.PAYLOAD_ID, StorageCardUpdateC2SPayload.CODEC)
        // Payloads from dead players are ignored. Nothing happens unless the stack in the given
        // slot is a storage card.
        ServerPlayNetworking.registerGlobalReceiver(StorageCardUpdateC2SPayload.PAYLOAD_ID) { payload, context ->
            if (!context.player().method_5805()) return@registerGlobalReceiver
            val itemStack = context.player().method_31548().method_5438(payload.slot)
            if (itemStack.method_31574(PirateRadioItems.STORAGE_CARD)) {
                // Clamps to 768..1080, the same range the FREQUENCY codec accepts: 500 becomes
                // 768, 2000 becomes 1080 and 900 stays 900.
                itemStack.method_57379(PirateRadioComponents.FREQUENCY, 768.coerceAtLeast(payload.frequency.coerceAtMost(1080)))
                var text = payload.text
                // Caps the message at 0x4000 (16384) characters; longer text is cut short, not
                // rejected.
                if (text.length > 0x4000) {
                    text = text.substring(0, 0x4000)
                }
                itemStack.method_57379(PirateRadioComponents.MESSAGE, class_2561.method_43470(text))
            }
        }

        // content
        PirateRadioComponents.initialize()
        PirateRadioItems.initialize()
        PirateRadioEntityTypes.initialize()
    }
}
