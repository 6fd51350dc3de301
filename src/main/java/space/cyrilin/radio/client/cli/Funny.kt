/*
 * Empty client-side entry point; running it does nothing.
 */
package space.cyrilin.radio.client.cli

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
fun main() {

}
