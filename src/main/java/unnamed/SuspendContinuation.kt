/*
 * Carries SuspendOperations.execute across a suspension: result and request keep values between
 * steps, and invokeSuspend hands this object back with the resumed outcome stored in session.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    @JvmField
    var result: StepResult? = null

    @JvmField
    var request: PendingRequest? = null

    var session: Result<Any?> = Result.success(null)

    @JvmField
    var state: Int = 0

    // Stores the resumed value, flags the resume and re-enters the suspended operation.
    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        session = outcome
        // Only the sign bit is set, and the other bits of state stay unchanged.
        state = state or Int.MIN_VALUE
        return SuspendOperations.execute(null, null, this)
    }
}
