/*
 * Holds the suspended state of ListSource.load between resumptions: the label, the list being
 * walked, its session, the index and count fields and the last result. Each resume stores the
 * result, flags the label and re-enters load with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ListContinuation(
    val source: ListSource,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var label = 0
    var items: List<*>? = null
    var session: SessionInfo? = null
    var index = 0
    var count = 0
    var result: Result<Any?> = Result.success(null)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumed call rather than a fresh one.
        label = label or Int.MIN_VALUE
        return source.load(null, this)
    }
}
