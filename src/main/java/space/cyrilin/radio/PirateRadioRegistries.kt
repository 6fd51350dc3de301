/*
 * Creates the simple antenna serializer registry, marked synced. The empty initialize only loads
 * the object, which builds and registers the registry.
 */
package space.cyrilin.radio

import net.fabricmc.fabric.api.event.registry.FabricRegistryBuilder
import net.fabricmc.fabric.api.event.registry.RegistryAttribute

object PirateRadioRegistries {
    val ANTENNA_SERIALIZER = FabricRegistryBuilder.createSimple(PirateRadioRegistryKeys.ANTENNA_SERIALIZER)
        .attribute(RegistryAttribute.SYNCED).buildAndRegister()
    fun initialize() {}
}
