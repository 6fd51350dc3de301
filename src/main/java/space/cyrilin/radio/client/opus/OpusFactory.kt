/*
 * Parses the opus.wasm module once, when the object is first used, and builds a new Chicory
 * Instance of it on each invoke. Instances use ahead-of-time compilation through AotMachineFactory
 * and receive an empty import set. The module is taken from the pirate-radio mod container,
 * falling back to a classpath resource.
 */
package space.cyrilin.radio.client.opus

import com.dylibso.chicory.experimental.aot.AotMachineFactory
import com.dylibso.chicory.runtime.ImportValues
import com.dylibso.chicory.runtime.Instance
import com.dylibso.chicory.wasm.Parser
import com.dylibso.chicory.wasm.WasmModule
import java.io.FileInputStream
import java.io.InputStream
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

@Environment(EnvType.CLIENT)
object OpusFactory : () -> Instance {
    private val defaultImports: ImportValues = ImportValues.builder()
        .build()
    private val module: WasmModule = Parser.parse(getModuleInputStream())
    private val instanceBuilder: Instance.Builder = Instance.builder(module)
        .withMachineFactory(AotMachineFactory(module))
        .withImportValues(defaultImports)

    /**
     * Every call builds a separate Instance from the shared parsed module, so each OpusDecoder
     * gets its own.
     */
    override fun invoke(): Instance = instanceBuilder.build()

    private fun getModuleInputStream(): InputStream {
        val modContainer = FabricLoader.getInstance().getModContainer("pirate-radio")
        // findPath yields empty if the mod or the file is absent; orElseGet then tries the
        // classpath.
        return modContainer.flatMap { it.findPath("opus.wasm") }
            .map<InputStream> { FileInputStream(it.toFile()) }
            .orElseGet { OpusFactory::class.java.getResourceAsStream("/opus.wasm") }
    }
}
