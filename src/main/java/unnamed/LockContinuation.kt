@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

internal class LockContinuation(val owner2: LockedAction, impl: ContinuationImpl) : ContinuationImpl(impl) {
    var mutex: Mutex? = null
    var owner: Any? = null
    var state: Int = 0
    var result: Result<Any?> = Result.success(null)
    var labelBits: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The resumed result is stored and the top bit set before control returns to
        // LockedAction.runLocked.
        labelBits = labelBits or Int.MIN_VALUE
        return LockedAction.runLocked(owner2, this)
    }
}
