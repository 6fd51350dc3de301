/*
 * On the client, opens the storage card editing screen when a storage card is used.
 */
package space.cyrilin.radio.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1268
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_310
import net.minecraft.class_746
import space.cyrilin.radio.CommonProxy
import space.cyrilin.radio.PirateRadioItems
import space.cyrilin.radio.client.gui.StorageCardEditScreen

@Environment(EnvType.CLIENT)
class ClientProxy : CommonProxy() {
	override fun useStorageCard(player: class_1657, item: class_1799, hand: class_1268) {
		// Acts only when the player is a class_746 and the item matches STORAGE_CARD through
		// method_31574; any other case leaves the call without effect.
		if (player is class_746 && item.method_31574(PirateRadioItems.STORAGE_CARD)) {
			class_310.method_1551().method_1507(StorageCardEditScreen(player, item, hand))
		}
	}
}
