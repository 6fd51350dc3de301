/*
 * Defines the client-to-server packet for a storage card update, made up of a slot number, text
 * and a frequency. The companion ties the packet to the pirate-radio:storage-card-update
 * identifier.
 */
package space.cyrilin.radio.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9135
import net.minecraft.class_9139

@JvmRecord
data class StorageCardUpdateC2SPayload(val slot: Int, val text: String, val frequency: Int) : class_8710 {
    override fun method_56479(): class_8710.class_9154<out class_8710> {
        return PAYLOAD_ID
    }

    companion object {
        val PAYLOAD_IDENTIFIER = class_2960.method_60655("pirate-radio", "storage-card-update")
        val PAYLOAD_ID: class_8710.class_9154<StorageCardUpdateC2SPayload> = class_8710.class_9154(PAYLOAD_IDENTIFIER)
        /**
         * The fields go into the stream as slot, text, frequency, and both sides must use this
         * codec or the fields would misalign.
         */
        val CODEC: class_9139<class_9129, StorageCardUpdateC2SPayload> = class_9139.method_56436(
                class_9135.field_48550,
                StorageCardUpdateC2SPayload::slot,
                class_9135.field_48554,
                StorageCardUpdateC2SPayload::text,
                class_9135.field_48550,
                StorageCardUpdateC2SPayload::frequency,
                ::StorageCardUpdateC2SPayload
        )
    }
}
