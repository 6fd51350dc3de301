/*
 * Exposes textTranslatable on a bound FmReceiverScreen as a (String) -> Int function whose invoke
 * returns that method's Int result unchanged; the descriptor string encodes the same String-to-int
 * signature.
 */
package space.cyrilin.radio.client.gui

import kotlin.jvm.internal.FunctionReferenceImpl
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class FmReceiverScreenSetupWasm3(
	receiver: Any?,
) : FunctionReferenceImpl(
	1,
	receiver,
	FmReceiverScreen::class.java,
	"textTranslatable",
	"textTranslatable(Ljava/lang/String;)I",
	0,
), (kotlin.String) -> Int {
	override fun invoke(p0: kotlin.String): Int {
		return (receiver as FmReceiverScreen).textTranslatable(p0)
	}
}
