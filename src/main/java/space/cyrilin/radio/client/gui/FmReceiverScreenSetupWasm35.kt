/*
 * Adapts loggerAddArgumentDouble of a bound FmReceiverScreen to a (Double) -> Unit function with
 * descriptor (D)V; invoke forwards the value unchanged and throws if the receiver is not that
 * screen.
 */
package space.cyrilin.radio.client.gui

import kotlin.jvm.internal.FunctionReferenceImpl
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class FmReceiverScreenSetupWasm35(
	receiver: Any?,
) : FunctionReferenceImpl(
	1,
	receiver,
	FmReceiverScreen::class.java,
	"loggerAddArgumentDouble",
	"loggerAddArgumentDouble(D)V",
	0,
), (kotlin.Double) -> Unit {
	override fun invoke(p0: kotlin.Double) {
		(receiver as FmReceiverScreen).loggerAddArgumentDouble(p0)
	}
}
