/*
 * Holds the suspended state of a Combinator.execute call, namely the block, the store, the last
 * result and the step label. On resume, it passes itself back to execute with null and zero for
 * the other arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendCallContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    @JvmField
    var block: Function1<Any?, Any?>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var store: CallState? = null

    @JvmField
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // The sign bit is set on each resume, and the lower bits keep the step.
        this.label = this.label or Int.MIN_VALUE
        // Keep the raw result value, as the resumed call reads it unboxed.
        this.result = result.value
        return Combinator.execute(null, 0L, null, this)
    }
}
