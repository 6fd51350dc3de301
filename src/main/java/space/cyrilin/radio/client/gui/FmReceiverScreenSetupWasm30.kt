/*
 * Binds loggerSetMessage of a given FmReceiverScreen into a (String) -> Unit function object; the
 * receiver is typed Any? here and is only checked by the cast inside invoke when called.
 */
package space.cyrilin.radio.client.gui

import kotlin.jvm.internal.FunctionReferenceImpl
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class FmReceiverScreenSetupWasm30(
	receiver: Any?,
) : FunctionReferenceImpl(
	1,
	receiver,
	FmReceiverScreen::class.java,
	"loggerSetMessage",
	"loggerSetMessage(Ljava/lang/String;)V",
	0,
), (kotlin.String) -> Unit {
	override fun invoke(p0: kotlin.String) {
		(receiver as FmReceiverScreen).loggerSetMessage(p0)
	}
}
