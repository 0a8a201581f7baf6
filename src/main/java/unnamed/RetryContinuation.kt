@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RetryContinuation(val owner: RetryingStep, impl: ContinuationImpl) : ContinuationImpl(impl) {
    var started: Boolean = false
    var attempt: Int = 0
    var error: Exception? = null
    var result: Result<Any?> = Result.success(null)
    var labelBits: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The result is stored and the top bit of labelBits is set before re-entering owner.run.
        labelBits = labelBits or Int.MIN_VALUE
        return owner.run(this)
    }
}
