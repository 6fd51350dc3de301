/*
 * Exception holding only an integer exit status, with no message or cause.
 */
package space.cyrilin.radio.wasm

class WasmExitException(val status: Int) : Exception()
