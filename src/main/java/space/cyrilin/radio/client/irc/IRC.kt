/*
 * Declares an empty, client-only class with no members or behavior.
 */
package space.cyrilin.radio.client.irc

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class IRC {}
