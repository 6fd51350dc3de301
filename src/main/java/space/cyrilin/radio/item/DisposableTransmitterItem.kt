/*
 * Places a disposable transmitter entity on the face of a clicked block. The use-on-block override
 * finds the adjacent position and checks that the player may place there. It builds the entity
 * only for the DISPOSABLE_TRANSMITTER type and copies any entity data stored on the stack. If the
 * entity can stay attached, it spawns it on the server and uses up one item.
 */
package space.cyrilin.radio.item

import net.minecraft.class_1269
import net.minecraft.class_1299
import net.minecraft.class_1530
import net.minecraft.class_1792
import net.minecraft.class_1795
import net.minecraft.class_1838
import net.minecraft.class_5712
import net.minecraft.class_9279
import net.minecraft.class_9334
import space.cyrilin.radio.PirateRadioEntityTypes
import space.cyrilin.radio.entity.DisposableTransmitterEntity

class DisposableTransmitterItem(
        private val entityType: class_1299<out class_1530?>?,
        settings: class_1792.class_1793?
) : class_1795(entityType, settings) {
    override fun method_7884(context: class_1838): class_1269 {
        val blockPos = context.method_8037()
        val direction = context.method_8038()
        // The entity goes into the neighbouring block on the clicked face; for example, clicking
        // the top of a block at y=64 gives y=65.
        val placePos = blockPos.method_10093(direction)
        val playerEntity = context.method_8036()
        val itemStack = context.method_8041()
        // When there is no player, the placement permission check is skipped.
        if (playerEntity != null && !method_7834(
                        playerEntity,
                        direction,
                        itemStack,
                        placePos
                )
        ) {
            return class_1269.field_5814
        } else {
            val world = context.method_8045()
            val transmitter: class_1530?
            if (this.entityType === PirateRadioEntityTypes.DISPOSABLE_TRANSMITTER) {
                transmitter = DisposableTransmitterEntity(world, placePos, direction)
            } else {
                // No other entity type is built, and the item is not consumed.
                return class_1269.method_29236(world.field_9236)
            }

            val nbtComponent =
                    itemStack.method_57825<class_9279>(
                            class_9334.field_49609,
                            class_9279.field_49302
                    )
            // Empty entity data is skipped, so the new transmitter keeps its defaults.
            if (!nbtComponent.method_57458()) {
                class_1299.method_5881(world, playerEntity, transmitter, nbtComponent)
            }

            if (transmitter.method_6888()) {
                // Spawning, the game event and the entity's placement hook run only on the server,
                // while both sides shrink the stack and report success.
                if (!world.field_9236) {
                    transmitter.method_6894()
                    world.method_43275(playerEntity, class_5712.field_28738, transmitter.method_19538())
                    world.method_8649(transmitter)
                }

                itemStack.method_7934(1)
                return class_1269.method_29236(world.field_9236)
            } else {
                return class_1269.field_21466
            }
        }
    }
}
