/*
 * Continuation frame for a suspending call of SuspendOwner. It stores the resumed result, marks
 * its label and re-enters the owner through resume, returning whatever that call returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendOwnerContinuation(public val owner: SuspendOwner, completion: ContinuationImpl?): ContinuationImpl(completion) {
    public var result: Any? = null

    public var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit tells the owner that this frame is being resumed.
        label = label or Int.MIN_VALUE
        return owner.resume(this)
    }
}
