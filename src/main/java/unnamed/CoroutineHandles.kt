package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

// The names the expo-modules and WorkManager code use for kotlinx.coroutines' jobs, contexts, scopes and channels.

class CompletableJobHandle(job: CompletableJob = Job()) : CompletableJob by job

class CoroutineContextHandle(context: CoroutineContext) : CoroutineContext by context

/** A scope over its context; a context without a job gets one, as CoroutineScope(context) does. */
class CoroutineScopeHandle(context: CoroutineContext) : CoroutineScope {
  override val coroutineContext: CoroutineContext = if (context[Job] != null) context else context + Job()
}

object Jobs {
  @JvmStatic fun create() = CompletableJobHandle()
}

object ChannelFactory {
  /** Channel(capacity); the overflow and undelivered-element handler are left at their defaults ([mask]). */
  @JvmStatic fun create(capacity: Int, onBufferOverflow: Any?, onUndeliveredElement: Any?, mask: Int): Channel<TaskRequest> = Channel(capacity)
}
