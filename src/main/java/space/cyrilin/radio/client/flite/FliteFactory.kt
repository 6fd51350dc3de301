/*
 * Loads flite.wasm once, when the object is first initialized, and hands out Chicory instances of
 * it through invoke. The module is parsed and given an AOT machine factory a single time, and each
 * invoke builds a new Instance from the shared builder. WASI imports are bound to private stubs:
 * the four file-descriptor ones return 8 without reading their arguments, and proc_exit throws
 * WasmExitException carrying the status.
 */
package space.cyrilin.radio.client.flite

import com.dylibso.chicory.experimental.aot.AotMachineFactory
import com.dylibso.chicory.runtime.ImportValues
import com.dylibso.chicory.runtime.Instance
import com.dylibso.chicory.wasm.Parser
import java.io.InputStream
import java.lang.invoke.MethodHandles
import java.nio.file.Files
import kotlin.reflect.jvm.javaMethod
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader
import space.cyrilin.radio.wasm.Bindings
import space.cyrilin.radio.wasm.WasmExitException

@Environment(EnvType.CLIENT)
object FliteFactory : () -> Instance {
    private val lookup = MethodHandles.lookup()

    private val defaultImports = ImportValues.builder()
        .addFunction(
            Bindings.bindFunc("wasi_snapshot_preview1", "fd_close", lookup, ::fd_close.javaMethod!!, this),
            Bindings.bindFunc("wasi_snapshot_preview1", "fd_read", lookup, ::fd_read.javaMethod!!, this),
            Bindings.bindFunc("wasi_snapshot_preview1", "fd_write", lookup, ::fd_write.javaMethod!!, this),
            Bindings.bindFunc("wasi_snapshot_preview1", "fd_seek", lookup, ::fd_seek.javaMethod!!, this),
            Bindings.bindFunc("wasi_snapshot_preview1", "proc_exit", lookup, ::proc_exit.javaMethod!!, this),
        )
        .build()

    /**
     * Parsed during object initialization, so a missing or malformed module fails on the first use
     * of FliteFactory.
     */
    private val module = Parser.parse(getModuleInputStream())
    private val instanceBuilder = Instance.builder(module)
        .withMachineFactory(AotMachineFactory(module))
        .withImportValues(defaultImports)

    private fun fd_read(
        fd: Int,
        iovs_ptr: Int,
        iovs_len: Int,
        retptr0: Int,
    ): Int = 8

    private fun fd_seek(
        fd: Int,
        offset: Long,
        whence: Int,
        retptr0: Int,
    ): Int = 8

    private fun fd_close(fd: Int): Int = 8

    private fun fd_write(
        fd: Int,
        iovs_ptr: Int,
        iovs_len: Int,
        retptr0: Int,
    ): Int = 8

    /**
     * Declared Nothing: every call ends by throwing, carrying the guest's exit status.
     */
    private fun proc_exit(status: Int): Nothing = throw WasmExitException(status)

    override fun invoke(): Instance = instanceBuilder.build()

    /**
     * Looks up flite.wasm in the pirate-radio mod container first; if the container or the file is
     * absent, it falls back to the classpath resource /flite.wasm.
     */
    private fun getModuleInputStream(): InputStream =
        FabricLoader.getInstance()
            .getModContainer("pirate-radio")
            .flatMap { container -> container.findPath("flite.wasm") }
            .map { path -> Files.newInputStream(path) }
            .orElseGet { javaClass.getResourceAsStream("/flite.wasm") }
}
