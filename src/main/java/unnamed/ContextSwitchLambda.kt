package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

// Runs [block] in the current interceptor's context extended with an interceptor element and a
// thread-local element, then resumes [continuation] with the block's result.
class ContextSwitchLambda(
  private val owner: ContextOwner,
  private val continuation: PendingContinuation,
  private val block: SwitchBlock,
) : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    // This throws if the scope's context has no interceptor.
    val interceptor = scope.coroutineContext[ContinuationInterceptor]!!
    // The thread-local element is built over the context that already holds InterceptorElement.
    val coroutineContext = interceptor.plus(InterceptorElement(interceptor)).let { it.plus(ThreadLocalElement(it, owner.threadLocal)) }

    val result = withContext(coroutineContext, block)

    // Only success is passed on, so an exception from block propagates out of invoke instead.
    continuation.resumeWith(Result.success(result))
  }
}
