/*
 * Holds one suspend function's saved locals (text, source) and its progress for ResumableWorker
 * across suspension. On resume it stores the incoming result, marks the state and calls back into
 * the owner's process with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumableContinuation(
    @JvmField val owner: ResumableWorker,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {

    @JvmField
    var text: String? = null

    @JvmField
    var source: SpringSpec? = null
    var result: Result<Any?> = Result.success(null)

    @JvmField
    var resumeState: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit and keeps the low bits, e.g. 1 becomes Integer.MIN_VALUE or 1.
        resumeState = resumeState or Integer.MIN_VALUE
        return owner.process(null, this)
    }
}
