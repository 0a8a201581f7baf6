/*
 * Holds the suspended state of CipherProvider.process between resumptions: invokeSuspend stores
 * the result, sets the label's sign bit and re-enters process with this same object, whose label
 * and saved slots persist across calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StateMachineContinuation(
    val owner: CipherProvider,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var savedFirst: Any? = null
    var savedSecond: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the raw result value, as the state machine expects it unboxed.
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return owner.process(null, null, this)
    }
}
