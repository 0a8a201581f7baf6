@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LockContinuation(val owner2: nx, impl: ContinuationImpl) : ContinuationImpl(impl) {
    var mutex: iw6? = null
    var owner: Any? = null
    var state: Int = 0
    var result: Result<Any?> = Result.success(null)
    var labelBits: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The resumed result is stored and the top bit set before control returns to nx.a.
        labelBits = labelBits or Int.MIN_VALUE
        return nx.a(owner2, this)
    }
}
