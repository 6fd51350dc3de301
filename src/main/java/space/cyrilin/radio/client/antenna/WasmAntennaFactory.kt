/*
 * Turns a WebAssembly module into antenna models, run through Chicory's ahead-of-time machine. The
 * constructor parses the bytes once. Each create builds an instance, runs the optional
 * '_initialize', passes the orientation to 'set-orientation', reads the 'should-attenuate' global
 * and wraps the 'apply' export. The failing flag is shared by the factory and every model it made.
 * After a parse, setup or evaluation error, create returns a constant zero model and earlier
 * models return 0.
 */
package space.cyrilin.radio.client.antenna

import com.dylibso.chicory.experimental.aot.AotMachineFactory
import com.dylibso.chicory.runtime.ImportValues
import com.dylibso.chicory.runtime.Instance
import com.dylibso.chicory.wasm.ChicoryException
import com.dylibso.chicory.wasm.Parser
import com.dylibso.chicory.wasm.types.MemoryLimits
import com.dylibso.chicory.wasm.types.Value
import com.dylibso.chicory.wasm.types.ValueType

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

import org.joml.Quaterniond
import org.joml.Vector3d

import space.cyrilin.radio.PirateRadio

@Environment(EnvType.CLIENT)
class WasmAntennaFactory(moduleBytes: ByteArray) : AntennaModelFactory {
    /**
     * Public and mutable; it is set on the first error and never cleared here, so one failure
     * silences this factory.
     */
    var failing: Boolean = false;
    private val instanceBuilder: Instance.Builder?

    init {
        instanceBuilder = try {
            val module = Parser.parse(moduleBytes)
            Instance.builder(module)
                .withMachineFactory(AotMachineFactory(module))
                .withImportValues(defaultImports)
                .withMemoryLimits(MemoryLimits(0, 16))
        } catch (e: ChicoryException) {
            PirateRadio.logger.error("Error while trying to parse antenna model.", e)
            failing = true
            null
        };
    }

    override fun create(orientation: Quaterniond): AntennaModel {
        if (failing) {
            return ConstAntennaModel(0f);
        }
        try {
            // Each call builds a fresh instance, so module state such as the stored orientation is
            // not shared between models; the builder is null only when the constructor also set
            // failing.
            val instance = instanceBuilder!!.build()

            // "_initialize" is an optional export
            val initialize = try {
                instance.export("_initialize")
            } catch (e: NullPointerException) {
                null
            };
            initialize?.apply();
            // Chicory passes arguments as longs, so each double component travels as its raw IEEE
            // 754 bits, in x, y, z, w order.
            instance.export("set-orientation")
                .apply(*longArrayOf(
                    orientation.x.toRawBits(),
                    orientation.y.toRawBits(),
                    orientation.z.toRawBits(),
                    orientation.w.toRawBits(),
                ))

            if (instance.exports().global("should-attenuate").type != ValueType.I32) {
                PirateRadio.logger.error("Error while trying to initialize antenna model: missing 'should-attenuate'");
                failing = true;
                return ConstAntennaModel(0f);
            }
            // The value is read once here, so later changes to the global inside the module are
            // not seen by the returned model.
            val shouldAttenuate = instance.exports().global("should-attenuate").value != 0L;

            val apply = instance.export("apply");
            return object : AntennaModel {
                override fun shouldAttenuate(): Boolean = shouldAttenuate;

                override fun apply(position: Vector3d): Float {
                    // Because this checks the shared flag, an error in a sibling model or a later
                    // failed create also zeroes this one.
                    if (this@WasmAntennaFactory.failing) {
                        return 0f;
                    }
                    return try {
                        // The position goes in as three raw double bit patterns, and the first
                        // result is decoded as a 32-bit float.
                        Value.longToFloat(apply.apply(position.x.toRawBits(), position.y.toRawBits(), position.z.toRawBits())[0])
                    } catch (e: ChicoryException) {
                        PirateRadio.logger.error("Error while trying to evaluate antenna model.", e);
                        this@WasmAntennaFactory.failing = true;
                        0f;
                    }
                }
            }
        } catch (e: ChicoryException) {
            PirateRadio.logger.error("Error while trying to initialize antenna model.", e)
            failing = true;
            return ConstAntennaModel(0f);
        } catch (e: NullPointerException) {
            // A missing export: Chicory reports it as a NullPointerException.
            PirateRadio.logger.error("Error while trying to initialize antenna model.", e)
            failing = true;
            return ConstAntennaModel(0f);
        }
    }

    companion object {
        /**
         * No host functions are provided to the module.
         */
        private val defaultImports = ImportValues.builder().build()
    }
}
