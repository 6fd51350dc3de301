/*
 * Checks that BlockStatesLoaderMixin.onLoad registers a state definition for
 * pirate-radio:disposable-transmitter whose only property, facing, takes every class_2350 value.
 * An anonymous subclass records the method_61053 calls. A recorder placed in field_52268 logs
 * method_15396 and method_15407 into the same list, so the list shows the registration falling
 * between them.
 */
package space.cyrilin.radio.client.mixin

import net.minecraft.class_2248
import net.minecraft.class_2350
import net.minecraft.class_2680
import net.minecraft.class_2689
import net.minecraft.class_2960
import net.minecraft.class_3695
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

class BlockStatesLoaderMixinTest {
    @Test
    fun `loading block states registers the transmitter's facing state definition inside its profiler section`() {
        val registered = HashMap<class_2960, class_2689<class_2248, class_2680>>()
        val profiled = ArrayList<String>()
        // the real loader applies the mixin onto the block states loader; here its two shadowed members are supplied
        val loader = object : BlockStatesLoaderMixin() {
            override fun method_61053(id: class_2960, stateManager: class_2689<class_2248, class_2680>) {
                registered[id] = stateManager
                profiled.add("register")
            }
        }
        // The field is set by reflection with isAccessible, so the test does not depend on its
        // visibility.
        BlockStatesLoaderMixin::class.java.getDeclaredField("field_52268").apply { isAccessible = true }.set(loader, object : class_3695 {
            override fun method_15396(location: String) {
                profiled.add(location)
            }

            override fun method_15407() {
                profiled.add("pop")
            }
        })

        loader.onLoad(CallbackInfo("load", false))

        val states = registered.getValue(class_2960.method_60655("pirate-radio", "disposable-transmitter"))
        assertEquals(listOf("facing"), states.method_11659().map { it.name() })
        // Each state holds one property value, and together they must cover all of
        // class_2350.values().
        assertEquals(class_2350.values().toSet(), states.method_11662().map { it.values().values.single() }.toSet())
        assertEquals(listOf("pirate_radio_static_definitions", "register", "pop"), profiled)
    }
}
