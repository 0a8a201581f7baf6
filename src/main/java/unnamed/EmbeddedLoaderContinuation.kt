/*
 * Saves the locals of EmbeddedLoaderHandle.process across suspension. On resume it stores the
 * result and sets the sign bit of stateLabel to mark a resumed call. It then reenters process with
 * itself so execution continues from the saved label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of [EmbeddedLoaderHandle.process].
internal class EmbeddedLoaderContinuation(
    val decl: EmbeddedLoaderHandle,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var scope: Any? = null
    var step: Any? = null
    var pendingContext: Any? = null
    var pending: Any? = null
    var result: Result<Any?> = Result.success(null)
    var stateLabel = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateLabel = stateLabel or Int.MIN_VALUE
        return decl.process(null, this)
    }
}
