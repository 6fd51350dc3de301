/*
 * Renderer for ElectronicsTraderEntity that builds a class_620 model from the ELECTRONICS_TRADER
 * layer of the context, passes 0.5f to the class_927 constructor and answers method_3931 with one
 * fixed texture path.
 */
package space.cyrilin.radio.client.entity

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_5617
import net.minecraft.class_620
import net.minecraft.class_927
import space.cyrilin.radio.client.PirateRadioEntityModelLayers
import space.cyrilin.radio.entity.ElectronicsTraderEntity

@Environment(EnvType.CLIENT)
class ElectronicsTraderEntityRenderer(context: class_5617.class_5618)
    : class_927<ElectronicsTraderEntity, class_620<ElectronicsTraderEntity>>(
        context, class_620(context.method_32167(PirateRadioEntityModelLayers.ELECTRONICS_TRADER)),
        0.5f
    ) {

    companion object {
        val TEXTURE = class_2960.method_60655("pirate-radio", "textures/entity/electronics-trader.png")
    }

    /**
     * Gives the same TEXTURE for every entity, null included.
     */
    override fun method_3931(entity: ElectronicsTraderEntity?) = TEXTURE
}
