/*
 * Adapts loggerAddArgumentInt of a bound FmReceiverScreen to an (Int) -> Unit function; the Int
 * parameter stays a primitive int in the descriptor (I)V, matching the target method.
 */
package space.cyrilin.radio.client.gui

import kotlin.jvm.internal.FunctionReferenceImpl
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class FmReceiverScreenSetupWasm32(
	receiver: Any?,
) : FunctionReferenceImpl(
	1,
	receiver,
	FmReceiverScreen::class.java,
	"loggerAddArgumentInt",
	"loggerAddArgumentInt(I)V",
	0,
), (kotlin.Int) -> Unit {
	override fun invoke(p0: kotlin.Int) {
		(receiver as FmReceiverScreen).loggerAddArgumentInt(p0)
	}
}
