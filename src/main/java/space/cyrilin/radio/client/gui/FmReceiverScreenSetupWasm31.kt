/*
 * Turns loggerAddArgumentString on a bound FmReceiverScreen into a (String) -> Unit function,
 * declaring arity 1 and the descriptor (Ljava/lang/String;)V that this reference carries for
 * equality and reflection.
 */
package space.cyrilin.radio.client.gui

import kotlin.jvm.internal.FunctionReferenceImpl
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class FmReceiverScreenSetupWasm31(
	receiver: Any?,
) : FunctionReferenceImpl(
	1,
	receiver,
	FmReceiverScreen::class.java,
	"loggerAddArgumentString",
	"loggerAddArgumentString(Ljava/lang/String;)V",
	0,
), (kotlin.String) -> Unit {
	override fun invoke(p0: kotlin.String) {
		(receiver as FmReceiverScreen).loggerAddArgumentString(p0)
	}
}
