/*
 * Suspension frame for ResumableOwner's execute: it keeps the handle and label between suspensions
 * and, on resume, records the outcome, marks the label and re-enters execute with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StateContinuation(
    @JvmField val owner: ResumableOwner,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {

    @JvmField
    var handle: ContinuationHandle? = null
    var outcome: Result<Any?> = Result.success(null)

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.outcome = outcome
        // Sets the top bit of label while keeping its lower bits.
        label = label or Integer.MIN_VALUE
        return owner.execute(null, this)
    }
}
