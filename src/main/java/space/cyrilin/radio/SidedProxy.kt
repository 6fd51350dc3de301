/*
 * Storage-card use hook that PirateRadio.proxy holds; CommonProxy implements it as a no-op.
 */
package space.cyrilin.radio

import net.minecraft.class_1268
import net.minecraft.class_1657
import net.minecraft.class_1799

interface SidedProxy {
    fun useStorageCard(player: class_1657, item: class_1799, hand: class_1268)
}
