/*
 * Sends right-click use of a storage card to the mod's proxy with the player, stack and hand. It
 * then records an item-used statistic and returns the held stack with a result that depends on the
 * side.
 */
package space.cyrilin.radio.item

import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_3468
import space.cyrilin.radio.PirateRadio

class StorageCardItem(settings: class_1792.class_1793) : class_1792(settings) {
    override fun method_7836(world: class_1937, user: class_1657, hand: class_1268): class_1271<class_1799?> {
        val itemStack = user.method_5998(hand)
        // The proxy must be set before this runs, because the !! throws if it is null.
        PirateRadio.proxy!!.useStorageCard(user, itemStack, hand)

        user.method_7259(class_3468.field_15372.method_14956(this))
        return class_1271.method_29237(itemStack, world.method_8608())
    }
}
