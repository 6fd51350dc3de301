/*
 * Trader entity whose offers are four fixed deals, each paying some class_1802.field_8687 items
 * for one mod item. Goal setup runs the parent's goals and then strips every goal of type
 * class_3993. On the server each tick passes -1 to method_18013 before the normal tick runs.
 */
package space.cyrilin.radio.entity

import net.minecraft.class_1299
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1914
import net.minecraft.class_1937
import net.minecraft.class_3989
import net.minecraft.class_3993
import net.minecraft.class_9306

import space.cyrilin.radio.PirateRadioItems

class ElectronicsTraderEntity(entityType: class_1299<out ElectronicsTraderEntity>, world: class_1937) : class_3989(entityType, world) {

    override fun method_5959() {
        super.method_5959()
        // Matches on the wrapped goal inside each prioritized entry; if no such goal exists,
        // nothing is removed.
        this.field_6201.method_35115().removeIf { prioritizedGoal -> prioritizedGoal.method_19058() is class_3993 }
    }


    /**
     * Prices are 5, 15, 5 and 1 field_8687 items, each offer uses the limit value 3, and the last
     * two arguments are zero.
     */
    override fun method_7237() {
        val tradeOffers = this.method_8264()
        tradeOffers.add(class_1914(
            class_9306(class_1802.field_8687, 5),
            class_1799(PirateRadioItems.POWERBANK),
            3,
            0,
            0.0f
        ))
        tradeOffers.add(class_1914(
            class_9306(class_1802.field_8687, 15),
            class_1799(PirateRadioItems.SBC),
            3,
            0,
            0.0f
        ))
        tradeOffers.add(class_1914(
            class_9306(class_1802.field_8687, 5),
            class_1799(PirateRadioItems.STORAGE_CARD),
            3,
            0,
            0.0f
        ))
        tradeOffers.add(class_1914(
            class_9306(class_1802.field_8687, 1),
            class_1799(PirateRadioItems.WIRE),
            3,
            0,
            0.0f
        ))
    }

    override fun method_6007() {
        if (!this.method_37908().field_9236) {
            // Set before super.method_6007 so the parent's tick in the same call already sees -1.
            super.method_18013(-1)
        }
        super.method_6007()
    }
}
