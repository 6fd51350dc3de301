/*
 * Registers the two data components the storage card carries: an integer frequency whose saved
 * codec only accepts 768 through 1080, and a text message, each also given a network codec. The
 * empty initialize only forces the object to load, which runs both registrations.
 */
package space.cyrilin.radio

import net.minecraft.class_2378
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_5699
import net.minecraft.class_7923
import net.minecraft.class_8824
import net.minecraft.class_9135
import net.minecraft.class_9331

object PirateRadioComponents {
    val FREQUENCY = class_2378.method_10230(
        class_7923.field_49658,
        class_2960.method_60655(PirateRadio.MOD_ID, "frequency"),
        class_9331.method_57873<Int>().method_57881(class_5699.method_48766(768, 1080)).method_57882(
            class_9135.field_48550).method_57880()
    )
    val MESSAGE = class_2378.method_10230(
        class_7923.field_49658,
        class_2960.method_60655(PirateRadio.MOD_ID, "message"),
        class_9331.method_57873<class_2561>().method_57881(class_8824.field_46598).method_57882(class_8824.field_48540)
            .method_59871().method_57880()
    )
    fun initialize() {}
}
