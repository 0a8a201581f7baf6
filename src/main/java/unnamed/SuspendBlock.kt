package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The launched blocks: kind 21 is the scheduler's consumer, which deploys each request sent to
 * its channel in turn; kind 27 collects a spec's constraint states and tells the listener of each.
 */
class SuspendBlock(
  private val owner: Any,
  private val spec: Any?,
  private val listener: Any?,
  completion: Continuation<*>?,
  private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
  constructor(owner: Any, completion: Continuation<*>?, kind: Int) : this(owner, null, null, completion, kind)

  override suspend fun invoke(scope: CoroutineScope) {
    if (kind == 21) {
      val scheduler = owner as TaskScheduler
      for (request in scheduler.channel) scheduler.deploy(request)
    } else {
      val entry = spec as WorkSpecEntry
      (owner as ConstraintsTrackerHandle).track(entry).collect { (listener as ConstraintsStateListener).onConstraintsStateChanged(entry, it) }
    }
  }
}
