/*
 * Default proxy whose storage-card hook does nothing; PirateRadio installs it when no proxy is
 * already set.
 */
package space.cyrilin.radio

import net.minecraft.class_1268
import net.minecraft.class_1657
import net.minecraft.class_1799

open class CommonProxy : SidedProxy {
    override fun useStorageCard(player: class_1657, item: class_1799, hand: class_1268) {
    }
}
