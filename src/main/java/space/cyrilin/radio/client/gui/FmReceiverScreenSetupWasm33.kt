/*
 * Adapts loggerAddArgumentLong of a bound FmReceiverScreen to a (Long) -> Unit function; J in the
 * descriptor is the JVM code for long, so the signature reads (J)V.
 */
package space.cyrilin.radio.client.gui

import kotlin.jvm.internal.FunctionReferenceImpl
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class FmReceiverScreenSetupWasm33(
	receiver: Any?,
) : FunctionReferenceImpl(
	1,
	receiver,
	FmReceiverScreen::class.java,
	"loggerAddArgumentLong",
	"loggerAddArgumentLong(J)V",
	0,
), (kotlin.Long) -> Unit {
	override fun invoke(p0: kotlin.Long) {
		(receiver as FmReceiverScreen).loggerAddArgumentLong(p0)
	}
}
