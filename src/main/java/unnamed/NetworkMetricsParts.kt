package unnamed

import android.content.ContentValues
import android.database.ContentObserver
import androidx.compose.ui.input.pointer.PointerEvent
import expo.modules.appmetrics.networkrequests.NetworkRequestFilter
import expo.modules.appmetrics.storage.MetricsDatabase
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

// What NetworkMetricsCoroutine's kinds work on.

/**
 * onDrag (kind 22): the drag moves the source by its amount. The network-metrics module's state
 * goes by the same name: its filter settings, the span context and the database.
 */
class ActionWrapper : (PointerEvent, PackedOffset) -> Unit {
  private val source: SourceState?
  lateinit var filterConfig: FilterConfig
  lateinit var spanContext: SpanContext
  lateinit var database: MetricsDatabase

  constructor(source: SourceState, kind: Int) {
    this.source = source
  }

  constructor(filterConfig: FilterConfig, spanContext: SpanContext, database: MetricsDatabase) {
    source = null
    this.filterConfig = filterConfig
    this.spanContext = spanContext
    this.database = database
  }

  override fun invoke(change: PointerEvent, amount: PackedOffset) {
    source!!.offset += amount
  }
}

/** Whether network requests are traced, and which. */
class FilterConfig(@JvmField var enabled: Boolean, filter: NetworkRequestFilter) {
  @JvmField val filter = MutableStateFlow(filter)
}

/** The session the spans belong to. */
class SpanContext(@JvmField val sessionId: String)

/** A network request as the app saw it; [endMillis] stays null until it finished. */
class RequestRecord(
  @JvmField val method: String,
  @JvmField val url: String,
  @JvmField val startMillis: Long,
  @JvmField val endMillis: Long?,
  @JvmField val status: Int,
)

class SpanRecord(
  @JvmField val sessionId: String,
  @JvmField val method: String,
  @JvmField val url: String,
  @JvmField val startMillis: Long,
  @JvmField val durationMillis: Long,
  @JvmField val status: Int,
)

object SpanMapper {
  /** The span of a finished request; none for one still running. */
  @JvmStatic fun toRecord(request: RequestRecord, context: SpanContext): SpanRecord? {
    val end = request.endMillis ?: return null
    return SpanRecord(context.sessionId, request.method, request.url, request.startMillis, end - request.startMillis, request.status)
  }
}

/** The spans' DAO over the metrics database, with the dispatcher its writes run on. */
class SpanDao(@JvmField val db: MetricsDatabase, @JvmField val dispatcher: CoroutineDispatcher)

fun MetricsDatabase.spanDao() = SpanDao(this, Dispatchers.IO)

object Dispatching {
  @JvmStatic suspend fun runIn(dispatcher: CoroutineContext, block: suspend CoroutineScope.() -> Any?) = withContext(dispatcher, block)
}

/** Kind 6: writes one span. */
class DaoTask(
  private val dao: SpanDao,
  private val record: SpanRecord,
  @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
  private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    return dao.db.writableDatabase.insertOrThrow("network_spans", null, ContentValues().apply {
      put("sessionId", record.sessionId)
      put("method", record.method)
      put("url", record.url)
      put("startTime", record.startMillis)
      put("duration", record.durationMillis)
      put("status", record.status)
    })
  }
}

fun interface CompletionAction {
  fun invoke()
}

// The settings flow: a content observer signals each change of the observed setting.

/** Pending change signals; one is there from the start, so the current value is read first. */
class ChangeHandler {
  @JvmField val signals = Channel<Unit>(Channel.CONFLATED).apply { trySend(Unit) }
}

class ResolverObserver(private val handler: ChangeHandler) : ContentObserver(null) {
  override fun onChange(selfChange: Boolean) {
    handler.signals.trySend(Unit)
  }
}

class SignalIterator(handler: ChangeHandler) {
  private val signals = handler.signals.iterator()

  suspend fun hasNext() = signals.hasNext()

  fun next() = signals.next()
}

// The work queue drained under its lock.

/** Where queued work runs once it is ready. */
class WorkSession(@JvmField val scope: CoroutineScope, private val ready: () -> Boolean) {
  fun isReady() = ready()
}

/** Work waiting for a ready session, the lock its drain holds, and the work running. */
class JobState(@JvmField var session: WorkSession?) {
  @JvmField val lock = Mutex()
  @JvmField val queue = ConcurrentLinkedQueue<suspend () -> Unit>()
  @JvmField val running = HashSet<TaskHandleImpl>()

  companion object {
    @JvmStatic fun dispatch(state: JobState, work: suspend () -> Unit, session: WorkSession): TaskHandleImpl =
      TaskHandleImpl(session.scope.launch { work() }).also { synchronized(state.running) { state.running += it } }
  }
}

class TaskHandleImpl(@JvmField val job: Job) {
  fun onCompletion(listener: (Throwable?) -> Unit) = job.invokeOnCompletion(listener)
}

/** Kind 9: the work is done; work that failed goes back in the queue for the next drain. */
class CompletionListener(
  private val kind: Int,
  private val state: JobState,
  private val job: TaskHandleImpl,
  private val work: suspend () -> Unit,
  private val session: WorkSession,
) : (Throwable?) -> Unit {
  override fun invoke(cause: Throwable?) {
    synchronized(state.running) { state.running -= job }
    if (cause != null && cause !is CancellationException) state.queue.add(work)
  }
}

// The periodic launcher.

suspend fun Job.awaitCompletion() = join()

/** Which of the values the next task springs to. */
class TaskState {
  @JvmField var index = 0
}

/** Springs the target to the state's next value, round the list. */
class PeriodicTask(
  private val holder: CoroutineScope,
  private val spring: SpringSpec,
  private val values: List<*>,
  private val state: TaskState,
  private val target: AnimatedValue,
  @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val next = values[state.index % values.size]
    state.index++
    target.animateTo(next, spring)
  }
}
