/*
 * Wraps textTranslatableArguments of a bound FmReceiverScreen as a two-argument (String,
 * List<Int>) -> Int function; arity is 2, and the descriptor shows the list as a raw
 * java.util.List because generics are erased.
 */
package space.cyrilin.radio.client.gui

import kotlin.jvm.internal.FunctionReferenceImpl
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class FmReceiverScreenSetupWasm4(
	receiver: Any?,
) : FunctionReferenceImpl(
	2,
	receiver,
	FmReceiverScreen::class.java,
	"textTranslatableArguments",
	"textTranslatableArguments(Ljava/lang/String;Ljava/util/List;)I",
	0,
), (kotlin.String, kotlin.collections.List<kotlin.Int>) -> Int {
	override fun invoke(p0: kotlin.String, p1: kotlin.collections.List<kotlin.Int>): Int {
		return (receiver as FmReceiverScreen).textTranslatableArguments(p0, p1)
	}
}
