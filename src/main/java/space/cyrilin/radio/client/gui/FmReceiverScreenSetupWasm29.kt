/*
 * Exposes loggerBegin on a bound FmReceiverScreen as an (Int) -> Unit function; invoke casts the
 * stored receiver on each call, so a receiver of another type throws there.
 */
package space.cyrilin.radio.client.gui

import kotlin.jvm.internal.FunctionReferenceImpl
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class FmReceiverScreenSetupWasm29(
	receiver: Any?,
) : FunctionReferenceImpl(
	1,
	receiver,
	FmReceiverScreen::class.java,
	"loggerBegin",
	"loggerBegin(I)V",
	0,
), (kotlin.Int) -> Unit {
	override fun invoke(p0: kotlin.Int) {
		(receiver as FmReceiverScreen).loggerBegin(p0)
	}
}
