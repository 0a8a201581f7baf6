@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DelayedContinuation(
    val worker: Worker,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var timestamp = 0L
    var result: Result<Any?> = Result.success(null)
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumed call rather than a fresh one.
        label = label or Int.MIN_VALUE
        // Passing this continuation back lets execute resume from the saved label instead of
        // starting over.
        return worker.execute(0L, null, this)
    }
}
