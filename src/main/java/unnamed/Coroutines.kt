package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// The tree's names for kotlinx.coroutines' scope, context switch, delay and launch.

object Delays {
  /** The delay for a caller that hands its continuation in itself: COROUTINE_SUSPENDED or Unit. */
  @JvmStatic fun delay(millis: Long, continuation: Continuation<Unit>): Any? =
    callSuspending(continuation) { kotlinx.coroutines.delay(millis) }
}

/** kotlinx's launch; bit 1 of mask takes the empty context and bit 2 the default start. */
object Launcher {
  @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
    launch(scope, context, null, block, mask)

  @JvmStatic fun launch(
    scope: CoroutineScope,
    context: CoroutineContext?,
    start: CoroutineStart?,
    block: suspend CoroutineScope.() -> Unit,
    mask: Int,
  ): Job = scope.launch(
    if (mask and 1 != 0) EmptyCoroutineContext else context!!,
    if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!,
    block,
  )
}

object Scopes {
  @JvmStatic fun create(context: CoroutineContext) = CoroutineScopeHandle(context)
}

object ScopeFactory {
  /** coroutineScope(block) for a caller that hands its continuation in itself. */
  @JvmStatic fun runScoped(block: suspend CoroutineScope.() -> Any?, continuation: Continuation<Any?>): Any? =
    callSuspending(continuation) { coroutineScope(block) }
}
