/*
 * Exposes the private buffer field of Chicory's ByteBufferMemory as an extension function, reading
 * it through a VarHandle obtained from a private lookup.
 */
package space.cyrilin.radio.reflection

import com.dylibso.chicory.runtime.ByteBufferMemory
import java.lang.invoke.MethodHandles
import java.lang.invoke.VarHandle
import java.nio.ByteBuffer

object MemoryReflection {
    val buffer = MethodHandles.privateLookupIn(ByteBufferMemory::class.java, MethodHandles.lookup())
        .findVarHandle(ByteBufferMemory::class.java, "buffer", ByteBuffer::class.java)
}

fun ByteBufferMemory.getBuffer(): ByteBuffer = MemoryReflection.buffer.get(this) as ByteBuffer
