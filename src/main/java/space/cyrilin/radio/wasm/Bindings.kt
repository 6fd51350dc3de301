/*
 * Turns a reflected Java method into a Chicory HostFunction for a wasm import. Each Java parameter
 * type picks one or two wasm value types and a filter handle that rebuilds the Java value from raw
 * long arguments, reading guest memory through the Instance where needed. The filters are
 * collected into the bound method handle. The result is permuted so every Instance slot shares one
 * leading argument, then spread over a LongArray. The Java return type then selects how the result
 * is packed back into longs.
 */
package space.cyrilin.radio.wasm

import com.dylibso.chicory.runtime.HostFunction
import com.dylibso.chicory.runtime.ImportFunction
import com.dylibso.chicory.runtime.Instance
import com.dylibso.chicory.wasm.types.Value
import com.dylibso.chicory.wasm.types.ValueType
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections

class Bindings {
    companion object {
        private val lookup: MethodHandles.Lookup = MethodHandles.lookup()

        @JvmStatic
        fun longToInt(l: Long): Int = l.toInt()

        @JvmStatic
        fun stringArg(instance: Instance, address: Long): String {
            return instance.memory().readCString(address.toInt())
        }

        @JvmStatic
        fun boolArg(bool: Long): Boolean {
            // Any nonzero value counts as true, not only 1.
            return bool != 0L
        }

        @JvmStatic
        fun intListArg(instance: Instance, argc: Long, argv: Long): List<Int> {
            val count = argc.toInt()
            // Reads argc consecutive 4-byte ints starting at address argv, so argc 3 at argv 100
            // reads offsets 100, 104 and 108.
            return IntArray(count) { index -> instance.memory().readInt(argv.toInt() + 4 * index) }.toList()
        }

        fun bindFunc(
            module: String,
            name: String,
            inLookup: MethodHandles.Lookup,
            method: Method,
            receiver: Any
        ): ImportFunction {
            // bindTo fixes the receiver, so the handle's parameters are exactly the method's
            // declared parameters; inLookup must have access to the method.
            val baseHandle = inLookup.unreflect(method).bindTo(receiver)
            val wasmParameters = ArrayList<ValueType>()
            // Each filter's return type matches one method parameter in order, and wasmParameters
            // grows in the same order, so the wasm signature follows the Java parameter order.
            val filters = method.genericParameterTypes.map { type ->
                if (type === Integer.TYPE) {
                    wasmParameters.add(ValueType.I32)
                    lookup.findStatic(Bindings::class.java, "longToInt", MethodType.methodType(Integer.TYPE, java.lang.Long.TYPE))
                } else if (type === java.lang.Long.TYPE) {
                    wasmParameters.add(ValueType.I64)
                    MethodHandles.identity(java.lang.Long.TYPE)
                } else if (type === java.lang.Float.TYPE) {
                    wasmParameters.add(ValueType.F32)
                    // F32 and F64 values arrive as bit patterns in a long and are decoded by
                    // Chicory's Value helpers.
                    lookup.findStatic(Value::class.java, "longToFloat", MethodType.methodType(java.lang.Float.TYPE, java.lang.Long.TYPE))
                } else if (type === java.lang.Double.TYPE) {
                    wasmParameters.add(ValueType.F64)
                    lookup.findStatic(Value::class.java, "longToDouble", MethodType.methodType(java.lang.Double.TYPE, java.lang.Long.TYPE))
                } else if (type === String::class.java) {
                    wasmParameters.add(ValueType.I32)
                    lookup.findStatic(Bindings::class.java, "stringArg", MethodType.methodType(String::class.java, Instance::class.java, java.lang.Long.TYPE))
                } else if (type === java.lang.Boolean.TYPE) {
                    wasmParameters.add(ValueType.I32)
                    lookup.findStatic(Bindings::class.java, "boolArg", MethodType.methodType(java.lang.Boolean.TYPE, java.lang.Long.TYPE))
                } else if (type is ParameterizedType) {
                    if (type.rawType !== List::class.java) {
                        throw IllegalArgumentException(type.toString())
                    }
                    if (type.actualTypeArguments[0] !== Int::class.javaObjectType) {
                        throw IllegalArgumentException(type.actualTypeArguments[0].toString())
                    }
                    // Only List<Int> is accepted, and it takes two i32 slots, count first and then
                    // address, matching the argument order of intListArg.
                    wasmParameters.add(ValueType.I32)
                    wasmParameters.add(ValueType.I32)
                    lookup.findStatic(Bindings::class.java, "intListArg", MethodType.methodType(List::class.java, Instance::class.java, java.lang.Long.TYPE, java.lang.Long.TYPE))
                } else {
                    throw IllegalArgumentException(type.toString())
                }
            }

            // These are the parameter types of the handle once every filter is collected, since
            // each filter replaces one parameter with its own.
            val filterTypes = ArrayList<Class<*>>()
            filters.forEach { filter ->
                filterTypes.addAll(filter.type().parameterList())
            }

            // every Instance parameter maps to the leading Instance argument, the rest to successive longs
            var counter = 0
            // For a method taking (List<Int>, String), filterTypes is [Instance, long, long,
            // Instance, long], giving permutation [0, 1, 2, 0, 3] with counter 3.
            val permutation = IntArray(filterTypes.size) { index: Int ->
                if (filterTypes[index] === Instance::class.java)
                    0
                else
                    ++counter
            }
            var handle = baseHandle

            var offset = 0;
            filters
                .forEach { filter ->
                    handle = MethodHandles.collectArguments(handle, offset, filter)
                    offset += filter.type().parameterCount()
                }

            // The new type is (Instance, long × counter); permutation tells each handle parameter
            // which of these arguments feeds it.
            handle = MethodHandles.permuteArguments(
                handle,
                MethodType.methodType(
                    baseHandle.type().returnType(),
                    Instance::class.java,
                    *Collections.nCopies(counter, java.lang.Long.TYPE).toTypedArray(),
                ),
                *permutation,
            )

            // After spreading, the handle takes (Instance, LongArray), and the array must hold
            // exactly counter elements.
            handle = handle.asSpreader(LongArray::class.java, counter)

            return when (method.genericReturnType) {
                Void.TYPE -> HostFunction(module, name, wasmParameters, listOf(), { instance, args ->
                    handle.invokeExact(instance, args)
                    Value.EMPTY_VALUES
                })
                // A boxed Void return expects the method to end by throwing; if it returns
                // normally, IllegalStateException is raised.
                Void::class.java -> HostFunction(module, name, wasmParameters, listOf(), { instance, args ->
                    handle.invokeExact(instance, args)
                    throw IllegalStateException("unreachable")
                })
                Integer.TYPE -> HostFunction(module, name, wasmParameters, listOf(ValueType.I32), { instance, args ->
                    val result = handle.invokeExact(instance, args) as Int
                    longArrayOf(result.toLong())
                })
                java.lang.Boolean.TYPE -> HostFunction(module, name, wasmParameters, listOf(ValueType.I32), { instance, args ->
                    val result = handle.invokeExact(instance, args) as Boolean
                    // A Boolean result is packed as the i32 value 1 or 0.
                    longArrayOf(if (result) 1 else 0)
                })
                java.lang.Float.TYPE -> HostFunction(module, name, wasmParameters, listOf(ValueType.F32), { instance, args ->
                    val result = handle.invokeExact(instance, args) as Float
                    longArrayOf(Value.floatToLong(result))
                })
                else -> throw IllegalArgumentException(method.genericReturnType.toString())
            }
        }
    }
}
