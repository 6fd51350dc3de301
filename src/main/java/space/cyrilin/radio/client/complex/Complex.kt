/*
 * Complex multiply and conjugate on JOML vectors, x real and y imaginary; one-argument forms
 * overwrite the receiver, dest forms write elsewhere.
 */
@file:Environment(EnvType.CLIENT)

package space.cyrilin.radio.client.complex

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import org.joml.Vector2f
import org.joml.Vector2fc

fun Vector2f.cmul(v: Vector2fc): Vector2f = cmul(v, this)

/**
 * Uses three products instead of four; e.g. (1,2)·(3,4): a=3, b=8, c=21, giving (-5,10). All reads
 * finish before set, so dest may be this.
 */
fun Vector2f.cmul(v: Vector2fc, dest: Vector2f): Vector2f {
    val a = x() * v.x()
    val b = y() * v.y()
    val c = (x() + y()) * (v.x() + v.y())

    return dest.set(a - b, c - a - b)
}

fun Vector2f.conjugate(): Vector2f = conjugate(this)

fun Vector2f.conjugate(dest: Vector2f): Vector2f = dest.set(x(), -y())

@JvmName("cmulOf")
fun cmul(a: Vector2f, b: Vector2fc): Vector2f = a.cmul(b)

@JvmName("cmulOf")
fun cmul(a: Vector2f, b: Vector2fc, dest: Vector2f): Vector2f = a.cmul(b, dest)

@JvmName("conjugateOf")
fun conjugate(a: Vector2f): Vector2f = a.conjugate()

@JvmName("conjugateOf")
fun conjugate(a: Vector2f, dest: Vector2f): Vector2f = a.conjugate(dest)

val I: Vector2f
    get() = Vector2f(0f, 1f)
