/*
 * Keeps DispatcherRef.execute's step and context across suspension. On resume it saves the result,
 * sets the top bit of state to mark reentry, and calls execute with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of [DispatcherRef.execute].
internal class StepContinuation(
    val decl: DispatcherRef,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var stepContext: LoopContext? = null
    var step: LoopStep? = null
    var result: Result<Any?> = Result.success(null)
    var state = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return decl.execute(null, this)
    }
}
