/*
 * Adapts loggerAddArgumentFloat of a bound FmReceiverScreen to a (Float) -> Unit function; F in
 * the descriptor marks the single float parameter and V the void return.
 */
package space.cyrilin.radio.client.gui

import kotlin.jvm.internal.FunctionReferenceImpl
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class FmReceiverScreenSetupWasm34(
	receiver: Any?,
) : FunctionReferenceImpl(
	1,
	receiver,
	FmReceiverScreen::class.java,
	"loggerAddArgumentFloat",
	"loggerAddArgumentFloat(F)V",
	0,
), (kotlin.Float) -> Unit {
	override fun invoke(p0: kotlin.Float) {
		(receiver as FmReceiverScreen).loggerAddArgumentFloat(p0)
	}
}
