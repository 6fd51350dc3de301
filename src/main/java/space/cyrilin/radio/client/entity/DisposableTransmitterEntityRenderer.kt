/*
 * Draws a DisposableTransmitterEntity as one of six block-state model variants, chosen by the
 * entity's method_5735 value, after translating and rotating the class_4587 stack. MODEL_ID, keyed
 * by six class_2350 constants, supplies the variant for the current facing, and drawing is skipped
 * when method_5767 is true. Each method_22903 call here is matched by a method_22909 call before
 * the method returns, with an inner pair around the model draw.
 */
package space.cyrilin.radio.client.entity

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1091
import net.minecraft.class_1723
import net.minecraft.class_2350
import net.minecraft.class_2960
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_4722
import net.minecraft.class_5617
import net.minecraft.class_7833
import net.minecraft.class_897
import space.cyrilin.radio.entity.DisposableTransmitterEntity

@Environment(EnvType.CLIENT)
class DisposableTransmitterEntityRenderer(ctx: class_5617.class_5618): class_897<DisposableTransmitterEntity>(ctx) {

    private val blockRenderManager = ctx.method_43337()

    companion object {
        private val STATES_ID = class_2960.method_60655("pirate-radio", "disposable-transmitter")

        // Each class_2350 constant maps to the "facing=<name>" variant under STATES_ID; a facing
        // absent from this map makes the lookup at the draw call yield null.
        private val MODEL_ID = mapOf(
            class_2350.field_11033 to class_1091(STATES_ID, "facing=down"),
            class_2350.field_11036 to class_1091(STATES_ID, "facing=up"),
            class_2350.field_11043 to class_1091(STATES_ID, "facing=north"),
            class_2350.field_11035 to class_1091(STATES_ID, "facing=south"),
            class_2350.field_11039 to class_1091(STATES_ID, "facing=west"),
            class_2350.field_11034 to class_1091(STATES_ID, "facing=east"),
        )
    }

    override fun method_3931(entity: DisposableTransmitterEntity) = class_1723.field_21668

    override fun method_3936(
        entity: DisposableTransmitterEntity,
        yaw: Float,
        tickDelta: Float,
        matrices: class_4587,
        vertexConsumers: class_4597,
        light: Int
    ) {
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light)

        matrices.method_22903()

        val facing = entity.method_5735()
        val positionOffset = method_23169(entity, tickDelta)
        // Translates by the negation of the method_23169 offset, component by component.
        matrices.method_22904(-positionOffset.method_10216(), -positionOffset.method_10214(), -positionOffset.method_10215())
        // Shifts along the facing's components; e.g. components (0, 0, 1) give a shift of (0, 0,
        // 0.46875).
        val wallOffset = 0.46875
        matrices.method_22904(
            facing.method_10148() * wallOffset,
            facing.method_10164() * wallOffset,
            facing.method_10165() * wallOffset
        )
        matrices.method_22907(class_7833.field_40714.rotationDegrees(entity.method_36455()))
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180f - entity.method_36454()))

        if (!entity.method_5767()) {
            val bakedModelManager = blockRenderManager.method_3351().method_3333()
            matrices.method_22903()
            // The -0.5 shift on every axis stays inside the inner method_22903/method_22909 pair,
            // so it does not carry into the outer level.
            matrices.method_46416(-0.5f, -0.5f, -0.5f)
            blockRenderManager.method_3350().method_3367(
                matrices.method_23760(),
                vertexConsumers.getBuffer(class_4722.method_24073()),
                null,
                bakedModelManager.method_4742(MODEL_ID[facing]),
                1f, 1f, 1f,
                light,
                class_4608.field_21444
            )
            matrices.method_22909()
        }

        matrices.method_22909()
    }
}
