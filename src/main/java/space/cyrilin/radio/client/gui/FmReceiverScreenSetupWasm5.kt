/*
 * Binds frequencyPlusWidgetDimensions of a given FmReceiverScreen into a four-Int function
 * returning Unit, with arity 4 and descriptor (IIII)V; invoke passes p0 to p3 through in the same
 * order.
 */
package space.cyrilin.radio.client.gui

import kotlin.jvm.internal.FunctionReferenceImpl
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class FmReceiverScreenSetupWasm5(
	receiver: Any?,
) : FunctionReferenceImpl(
	4,
	receiver,
	FmReceiverScreen::class.java,
	"frequencyPlusWidgetDimensions",
	"frequencyPlusWidgetDimensions(IIII)V",
	0,
), (kotlin.Int, kotlin.Int, kotlin.Int, kotlin.Int) -> Unit {
	override fun invoke(p0: kotlin.Int, p1: kotlin.Int, p2: kotlin.Int, p3: kotlin.Int) {
		(receiver as FmReceiverScreen).frequencyPlusWidgetDimensions(p0, p1, p2, p3)
	}
}
