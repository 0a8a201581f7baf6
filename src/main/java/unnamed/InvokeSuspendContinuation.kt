/*
 * Holds the state of one suspended call made through ResumableOwner: six spill slots, the last
 * result and a state label. On resume it hands itself back to the owner's resume method and
 * returns what that returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class InvokeSuspendContinuation(public val owner: ResumableOwner, completion: ContinuationImpl?): ContinuationImpl(completion) {
    var `L$0`: Any? = null

    var `L$1`: Any? = null

    var `L$2`: Any? = null

    var `L$3`: Any? = null

    var `L$4`: Any? = null

    var `L$5`: Any? = null

    public var result: Any? = null

    public var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit tells the owner that this frame is being resumed.
        label = label or Int.MIN_VALUE
        return owner.resume(this)
    }
}
