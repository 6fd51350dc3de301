/*
 * Wraps FmReceiverScreen.loggerLogMessage, bound to a given receiver, as a one-argument (String)
 * -> Unit function object; the arity 1 and the descriptor passed to FunctionReferenceImpl must
 * match that method.
 */
package space.cyrilin.radio.client.gui

import kotlin.jvm.internal.FunctionReferenceImpl
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class FmReceiverScreenSetupWasm28(
	receiver: Any?,
) : FunctionReferenceImpl(
	1,
	receiver,
	FmReceiverScreen::class.java,
	"loggerLogMessage",
	"loggerLogMessage(Ljava/lang/String;)V",
	0,
), (kotlin.String) -> Unit {
	override fun invoke(p0: kotlin.String) {
		(receiver as FmReceiverScreen).loggerLogMessage(p0)
	}
}
