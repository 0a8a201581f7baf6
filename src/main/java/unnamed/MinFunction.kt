/*
 * Exposes integer min as an untyped two-argument function, with MIN as one shared instance.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to the two-argument integer min.
class MinFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Both arguments must be Numbers, and toInt truncates before comparing, so 2.9 and 5 give
        // 2.
        return Math.min((p1 as Number).toInt(), (p2 as Number).toInt())
    }

    companion object {
        @JvmField
        val MIN = MinFunction(2, Class.forName("kotlin.math.MathKt"), "min", "min(II)I", 1)
    }
}
