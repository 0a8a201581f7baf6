/*
 * Stand-in for androidx DataStore (not served here): a store's data as a flow and its updates, one
 * at a time, each a transform of the current value; a store kept in memory.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

interface StateStore {
  fun getData(): Flow<Any?>

  /** Replaces the value with what [transform] makes of it, and returns it. */
  suspend fun collectWith(transform: suspend (Any?) -> Any?): Any?
}

/** An update's transform, as the store runs it. */
class TransformLambda(
  private val transform: suspend (Any?) -> Any?,
  private val completion: Continuation<*>?,
  private val kind: Int,
) : suspend (Any?) -> Any? {
  override suspend fun invoke(value: Any?): Any? = transform(value)
}

class MemoryStateStore(initial: Any?) : StateStore {
  private val state = MutableStateFlow(initial)
  private val mutex = Mutex()

  override fun getData(): Flow<Any?> = state

  override suspend fun collectWith(transform: suspend (Any?) -> Any?): Any? =
    mutex.withLock { transform(state.value).also { state.value = it } }
}
