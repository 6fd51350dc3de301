/*
 * Lists the three simulator modes, FULL, FAST and DEAF, for the client.
 */
package space.cyrilin.radio.client.fmsim

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
enum class FmSimulatorMode {
    FULL,

    FAST,

    DEAF,
}
