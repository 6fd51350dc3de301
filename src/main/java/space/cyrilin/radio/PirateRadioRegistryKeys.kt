/*
 * Holds the keys of two mod registries: the antenna serializer registry built in
 * PirateRadioRegistries, and the antenna registry that PirateRadio registers as a synced dynamic
 * registry.
 */
package space.cyrilin.radio

import net.minecraft.class_2960
import net.minecraft.class_5321
import space.cyrilin.radio.antenna.Antenna
import space.cyrilin.radio.antenna.AntennaSerializer

object PirateRadioRegistryKeys {
    val ANTENNA_SERIALIZER =
        class_5321.method_29180<AntennaSerializer<*>>(class_2960.method_60655(PirateRadio.MOD_ID, "antenna_serializer"))
    val ANTENNA = class_5321.method_29180<Antenna<*>>(
        class_2960.method_60655(PirateRadio.MOD_ID, "antenna"))
}
