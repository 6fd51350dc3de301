/*
 * Binds volumeMinusWidgetDimensions of a given FmReceiverScreen into an (Int, Int, Int, Int) ->
 * Unit function, marked client-only for Fabric; invoke casts the stored receiver and forwards all
 * four values.
 */
package space.cyrilin.radio.client.gui

import kotlin.jvm.internal.FunctionReferenceImpl
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class FmReceiverScreenSetupWasm8(
	receiver: Any?,
) : FunctionReferenceImpl(
	4,
	receiver,
	FmReceiverScreen::class.java,
	"volumeMinusWidgetDimensions",
	"volumeMinusWidgetDimensions(IIII)V",
	0,
), (kotlin.Int, kotlin.Int, kotlin.Int, kotlin.Int) -> Unit {
	override fun invoke(p0: kotlin.Int, p1: kotlin.Int, p2: kotlin.Int, p3: kotlin.Int) {
		(receiver as FmReceiverScreen).volumeMinusWidgetDimensions(p0, p1, p2, p3)
	}
}
