package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ThreadContextElement

// The coroutine jobs and context elements the frames and lambdas name.

/** The job that stands for a missing one (NonCancellable). */
object DefaultJob {
  @JvmField val instance: Job = NonCancellable
}

/** A job as the work that timed out holds it. */
interface JobHandle {
  val job: Job
}

class WorkJob(override val job: Job) : JobHandle

/** A continuation the caller parks to be resumed with a result. */
class PendingContinuation(continuation: kotlin.coroutines.Continuation<Any?>) : kotlin.coroutines.Continuation<Any?> by continuation

/** The owner of the transaction context: its thread-local marks the threads running inside it. */
class ContextOwner(@JvmField val threadLocal: ThreadLocal<CoroutineContext?>)

typealias SwitchBlock = suspend CoroutineScope.() -> Any?

/** The transaction element: the interceptor the transaction started on. */
class InterceptorElement(@JvmField val interceptor: ContinuationInterceptor) : AbstractCoroutineContextElement(Key) {
  companion object Key : CoroutineContext.Key<InterceptorElement>
}

/** Sets [threadLocal] to [value] while a coroutine of the context runs on a thread, and restores it after. */
class ThreadLocalElement<T>(private val value: T, private val threadLocal: ThreadLocal<T>) : ThreadContextElement<T> {
  override val key: CoroutineContext.Key<*> get() = Key

  override fun updateThreadContext(context: CoroutineContext): T = threadLocal.get().also { threadLocal.set(value) }

  override fun restoreThreadContext(context: CoroutineContext, oldState: T) = threadLocal.set(oldState)

  companion object Key : CoroutineContext.Key<ThreadLocalElement<*>>
}
