package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The owners and parts of the small suspend lambdas.

/** Runs its sync work when forced or when something changed since the last sync. */
class Syncer(private val work: suspend () -> Unit) {
  @Volatile @JvmField var dirty = true

  companion object {
    @JvmStatic suspend fun sync(syncer: Syncer, context: CoroutineContext, force: Boolean) =
      withContext(context) { ConditionalTask(syncer, force)(); SyncerCallback(syncer, 6)() }
  }

  internal suspend fun runWork() = work()
}

/** Runs the syncer's work when forced or dirty. */
class ConditionalTask(private val syncer: Syncer, private val force: Boolean) : suspend () -> Unit {
  override suspend fun invoke() {
    if (force || syncer.dirty) syncer.runWork()
  }
}

/** After a sync (kind 6): the syncer is clean. */
class SyncerCallback(private val syncer: Syncer, private val kind: Int) : suspend () -> Unit {
  override suspend fun invoke() {
    syncer.dirty = false
  }
}

/** Runs its first block, then its second. */
class CombinedTask(
  private val first: suspend () -> Unit,
  private val second: suspend () -> Unit,
  @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
  private val kind: Int,
) : suspend () -> Unit {
  override suspend fun invoke() {
    first()
    second()
  }
}

object TaskRunner {
  @JvmStatic suspend fun execute(context: CoroutineContext, task: CombinedTask) = withContext(context) { task() }
}

/** Processes its work when resumed. */
class SuspendWorker(private val work: suspend () -> Unit) {
  companion object {
    @JvmStatic suspend fun process(worker: SuspendWorker) = worker.work()
  }
}

object DispatcherDefault {
  @JvmField val Default: CoroutineContext = Dispatchers.Default
}

/** Runs blocks on a dispatcher and waits for them. */
class FloatCoroutineDispatcher {
  suspend fun execute(context: CoroutineContext, block: () -> Unit) = withContext(context) { block() }
}

class FunctionInput

/** A failed call, by its code. */
class ExecutionError(@JvmField val code: Int) : Exception("Execution failed with code $code")

abstract class SuspendFunction {
  abstract suspend fun execute(input: FunctionInput): Any?
}

/** Where a segment update ends. */
interface ResultSink {
  fun complete(value: Any?)
}

interface SegmentProvider {
  fun getSegment(index: Int, count: Int): Any?
}

class SegmentSource(@JvmField val provider: Lazy<SegmentProvider>)

interface CountSource {
  suspend fun fetchCount(): Int
}

class SegmentController(@JvmField val counter: CountSource)
