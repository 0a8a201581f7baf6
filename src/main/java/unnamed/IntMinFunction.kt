/*
 * Wraps integer minimum as a two-argument function reference: invoke unboxes both arguments as
 * Numbers, truncates them to Int and returns the smaller, and MIN_FUNCTION names kotlin.math min
 * as its target.
 */
package unnamed

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class IntMinFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val left = (p1 as Number).toInt()
        val right = (p2 as Number).toInt()
        // For 7 and 3 this returns 3; equal inputs return that shared value.
        return left.coerceAtMost(right)
    }

    companion object {
        // MathKt is a file facade, which has no class literal in Kotlin source.
        @JvmField
        val MIN_FUNCTION = IntMinFunction(2, Class.forName("kotlin.math.MathKt"), "min", "min(II)I", 1)
    }
}
