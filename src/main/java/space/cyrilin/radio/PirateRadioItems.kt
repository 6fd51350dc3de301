/*
 * Creates the mod's items and registers each one in the item registry under a mod-namespaced key.
 * register returns the item it was given, so each field can hold it. Three items are plain, while
 * the storage card and the disposable transmitter use their own item classes. Loading the object
 * runs the registrations in field order. Through the field references, it also loads
 * PirateRadioComponents and PirateRadioEntityTypes when they are first used.
 */
package space.cyrilin.radio

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents
import net.minecraft.class_1792
import net.minecraft.class_2378
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_5321
import net.minecraft.class_7706
import net.minecraft.class_7923
import net.minecraft.class_7924
import space.cyrilin.radio.item.DisposableTransmitterItem
import space.cyrilin.radio.item.StorageCardItem

object PirateRadioItems {
    val SBC_KEY = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(PirateRadio.MOD_ID, "sbc"))
    val SBC: class_1792 = register(class_1792(class_1792.class_1793()), SBC_KEY)

    val WIRE_KEY = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(PirateRadio.MOD_ID, "wire"))
    val WIRE: class_1792 = register(class_1792(class_1792.class_1793()), WIRE_KEY)

    val POWERBANK_KEY = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(PirateRadio.MOD_ID, "powerbank"))
    val POWERBANK: class_1792 = register(class_1792(class_1792.class_1793()), POWERBANK_KEY)

    val STORAGE_CARD_KEY = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(PirateRadio.MOD_ID, "storage-card"))
    /**
     * Stacks to one and starts with frequency 768, the bottom of the accepted range, and an empty
     * message. A fresh card therefore already carries both components that the server payload
     * handler overwrites.
     */
    val STORAGE_CARD: class_1792 = register(StorageCardItem(class_1792.class_1793().method_7889(1).method_57349(
        PirateRadioComponents.FREQUENCY, 768).method_57349(PirateRadioComponents.MESSAGE,
        class_2561.method_43470(""))), STORAGE_CARD_KEY)

    val DISPOSABLE_TRANSMITTER_KEY = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(PirateRadio.MOD_ID, "disposable-transmitter"))
    /**
     * Receives the registered disposable transmitter entity type, so that type must be built
     * before this field initializes.
     */
    val DISPOSABLE_TRANSMITTER: class_1792 = register(DisposableTransmitterItem(
        PirateRadioEntityTypes.DISPOSABLE_TRANSMITTER, class_1792.class_1793()), DISPOSABLE_TRANSMITTER_KEY)

    fun register(item: class_1792, registryKey: class_5321<class_1792>): class_1792 {
        return class_2378.method_10230(class_7923.field_41178, registryKey.method_29177(), item)
    }

    /**
     * Adds the SBC, wire, powerbank and storage card, in that order, to one creative item group.
     * The disposable transmitter is not listed.
     */
    fun initialize() {
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(ItemGroupEvents.ModifyEntries {
                entries -> entries.method_45421(SBC)
            entries.method_45421(WIRE)
            entries.method_45421(POWERBANK)
            entries.method_45421(STORAGE_CARD)
        })
    }
}
