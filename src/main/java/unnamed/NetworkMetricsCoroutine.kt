/*
 * Runs one of four suspend bodies, chosen by kind, which each constructor fixes. Kind 3 streams
 * the animator duration scale setting while a content observer is registered, and kind 2 drains a
 * job queue under a lock. Kind 1 persists filtered network request spans and then runs a callback,
 * and kind 0 keeps launching a periodic task. Constructors only store their arguments, largely in
 * the shared untyped fields payload, extra and callback, which invoke casts back to the types its
 * branch expects. No constructor stores the completion parameter.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.util.Log
import expo.modules.appmetrics.networkrequests.NetworkRequestFilter
import kotlin.coroutines.Continuation
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay

/**
 * Suspend block shared by several call sites; [kind] selects which body runs
 * and the constructor used decides which fields are set.
 */
class NetworkMetricsCoroutine : suspend (Any?) -> Any? {
    private val kind: Int
    private var resolver: ContentResolver? = null
    private var uri: Uri? = null
    private var obs: ResolverObserver? = null
    private var handler: ChangeHandler? = null
    private var context: Context? = null
    private var holder: CoroutineScope? = null

    @Suppress("UNUSED_PARAMETER")
    constructor(resolver: ContentResolver, uri: Uri, obs: ResolverObserver, handler: ChangeHandler, context: Context, completion: Continuation<*>?) {
        kind = 3
        this.resolver = resolver
        this.uri = uri
        this.obs = obs
        this.handler = handler
        this.context = context
    }

    /**
     * These fields hold different types per kind, so a body only works with the constructor that
     * set its kind.
     */
    private var payload: Any? = null
    private var extra: Any? = null
    private var callback: Any? = null

    @Suppress("UNUSED_PARAMETER")
    constructor(q: JobState, completion: Continuation<*>?) {
        kind = 2
        callback = q
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(module: ActionWrapper, list: ArrayList<*>, callback: CompletionAction, completion: Continuation<*>?) {
        kind = 1
        payload = module
        extra = list
        this.callback = callback
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(holder: CoroutineScope, list: List<*>, state: TaskState, target: AnimatedValue, completion: Continuation<*>?) {
        kind = 0
        this.holder = holder
        payload = list
        extra = state
        callback = target
    }

    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            3 -> { // Emits the current animator duration scale each time the observed setting changes
                // The receiver must be a ProducerScope for kind 3 and a CoroutineScope for kind 0;
                // kinds 1 and 2 ignore it.
                val producer = receiver as ProducerScope<Float>
                val resolverInst = resolver!!
                val obsInst = obs!!
                // The observer is registered before the loop, and the finally block unregisters it
                // even when sending is cancelled or throws.
                resolverInst.registerContentObserver(uri!!, false, obsInst)
                try {
                    val changes = SignalIterator(handler!!)
                    while (changes.hasNext()) {
                        changes.next()
                        // The value is read through the stored context's resolver, not the
                        // observed one, and defaults to 1.0 when the setting is absent.
                        val scale = Settings.Global.getFloat(context!!.contentResolver, "animator_duration_scale", 1.0f)
                        producer.send(scale)
                    }
                } finally {
                    resolverInst.unregisterContentObserver(obsInst)
                }
                return Unit
            }

            2 -> { // Drains the queued work while holding the lock
                val state = callback as JobState
                // With no session, or one that is not ready, this returns without taking the lock
                // and leaves the queue untouched.
                val session = state.session ?: return Unit
                if (!session.isReady()) {
                    return Unit
                }
                val lock = state.lock
                lock.lock()
                try {
                    while (true) {
                        if (state.queue.isEmpty()) {
                            break
                        }
                        // A null poll retries the emptiness check instead of ending the drain.
                        val work = state.queue.poll() ?: continue
                        val job = JobState.dispatch(state, work, session)
                        // Each dispatched job gets a completion listener carrying the state, the
                        // work item and the session.
                        job.onCompletion(CompletionListener(9, state, job, work, session))
                    }
                } finally {
                    lock.unlock(null)
                }
                return Unit
            }

            1 -> { // Persists every request that passes the filter, then runs the callback
                val spans = extra as ArrayList<*>
                val actionWrapper = payload as ActionWrapper
                val block = callback as CompletionAction
                val config = actionWrapper.filterConfig
                for (item in spans) {
                    val span = item as RequestRecord
                    val method = span.method
                    val url = span.url
                    // Spans are skipped when filtering is disabled or the filter rejects their
                    // method and URL, so a disabled config persists nothing.
                    if (!config.enabled || !config.filter.value.matches(method, url)) {
                        continue
                    }
                    // Spans that SpanMapper cannot turn into a record are skipped too.
                    val record = SpanMapper.toRecord(span, actionWrapper.spanContext) ?: continue
                    try {
                        val dao = actionWrapper.database.spanDao()
                        Dispatching.runIn(dao.dispatcher, DaoTask(dao, record, null, 6))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Log.w("ExpoAppMetrics", "Failed to persist a network request span", e)
                    }
                }
                // This runs once after the loop, even when every span was skipped or failed to
                // persist.
                block.invoke()
                return Unit
            }

            else -> { // Launches the task every 650 ms and waits for it to finish before the next one
                val scope = receiver as CoroutineScope
                // The spring is built once and shared by every launched task.
                val spring = SpringSpec(0.6f, 200.0f, 0.1f)
                while (true) {
                    val job = Launcher.launch(scope, null, PeriodicTask(holder!!, spring, payload as List<*>, extra as TaskState, callback as AnimatedValue, null), 3)
                    delay(650L)
                    // Because the wait follows the delay, each cycle lasts at least 650 ms, and
                    // longer when a task outlasts it; the loop has no exit other than an exception
                    // such as cancellation.
                    job.awaitCompletion()
                }
            }
        }
    }
}
