/*
 * A continuation frame for ShapeSuspendOwner.execute, whose fields hold values across suspension.
 * invokeSuspend stores the result in value and sets the sign bit of label. It then re-enters
 * owner.execute with this same frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ShapeSuspendState(
    @JvmField val owner: ShapeSuspendOwner,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    @JvmField var value: Any? = null
    @JvmField var label: Int = 0
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        value = result
        label = label or Int.MIN_VALUE
        return owner.execute(this)
    }
}
