/*
 * Tests four NetworkMetricsCoroutine bodies, each chosen by the constructor overload used: a task
 * relauncher, a network span writer, a queue drain and a settings observer. Each body is invoked
 * with the scope or channel it needs, or with null when it takes none. Results are checked through
 * the task state, the metrics database or the content resolver.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import expo.modules.appmetrics.networkrequests.NetworkRequestFilter
import expo.modules.appmetrics.storage.MetricsDatabase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkMetricsCoroutineTest {
  private val context: Context = RuntimeEnvironment.getApplication()

  @Test fun periodicLauncherRelaunchesItsTaskAfterEachRun() = runBlocking {
    val state = TaskState()
    val target = AnimatedValue(0f)
    // The task steps through the targets 1 and 0.5 and is relaunched after each run; polling every
    // 50 ms waits until it has run twice.
    val loop = launch { NetworkMetricsCoroutine(this, listOf(1f, 0.5f), state, target, null).invoke(this) }
    while (state.index < 2) delay(50)
    loop.cancel()
    // The last target applied is 0.5.
    assertEquals(0.5f, target.targetState.value)
  }

  @Test fun spansOfMatchingFinishedRequestsAreStoredThenTheCallbackRuns() = runBlocking {
    val database = MetricsDatabase(context, null)
    // Only GET requests whose URL matches example pass the filter.
    val module = ActionWrapper(FilterConfig(true, NetworkRequestFilter(listOf("GET"), listOf("example"))), SpanContext("s1"), database)
    val requests = arrayListOf(
      RequestRecord("GET", "https://example.test/a", 100L, 160L, 200),
      RequestRecord("POST", "https://example.test/b", 100L, 150L, 201),
      RequestRecord("GET", "https://example.test/c", 100L, null, 0),
    )
    var called = 0
    // The POST is filtered out and the GET with no end time is unfinished, so one span is stored,
    // with duration 160 - 100 = 60, and the callback runs once.
    NetworkMetricsCoroutine(module, requests, { called++ }, null).invoke(null)
    assertEquals(1, called)
    database.readableDatabase.rawQuery("SELECT sessionId, method, url, duration FROM network_spans", null).use {
      assertEquals(1, it.count)
      it.moveToFirst()
      assertEquals(listOf("s1", "GET", "https://example.test/a", "60"), (0..3).map { i -> it.getString(i) })
    }
    // With filtering disabled nothing new is stored, but the callback still runs.
    module.filterConfig.enabled = false
    NetworkMetricsCoroutine(module, requests, { called++ }, null).invoke(null)
    assertEquals(2, called)
    assertEquals(1L, android.database.DatabaseUtils.queryNumEntries(database.readableDatabase, "network_spans"))
  }

  @Test fun drainDispatchesTheQueueUnderTheLockOnceTheSessionIsReady() = runBlocking {
    var ready = false
    val ran = ArrayList<String>()
    val failed = CompletableDeferred<Unit>()
    val state = JobState(WorkSession(this) { ready })
    state.queue.add { ran += "a" }
    state.queue.add { failed.complete(Unit); error("fails") }
    // The session is not ready, so nothing is taken from the queue.
    NetworkMetricsCoroutine(state, null).invoke(null)
    assertEquals(2, state.queue.size)

    ready = true
    // SupervisorJob and the exception handler keep the failing block from cancelling runBlocking.
    val scope = kotlinx.coroutines.CoroutineScope(coroutineContext + kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.CoroutineExceptionHandler { _, _ -> })
    state.session = WorkSession(scope) { ready }
    // The drain empties the queue and releases the lock before the blocks finish. After the
    // failing block has run, one item is back in the queue and nothing is left marked running.
    NetworkMetricsCoroutine(state, null).invoke(null)
    assertTrue(state.queue.isEmpty())
    assertTrue(!state.lock.isLocked)
    failed.await()
    yield()
    assertEquals(listOf("a"), ran)
    assertEquals(1, state.queue.size)
    assertTrue(state.running.isEmpty())
  }

  @Test fun settingsFlowSendsTheAnimatorScaleOnEachChangeAndUnregisters() = runBlocking {
    val resolver = context.contentResolver
    val uri = Settings.Global.getUriFor("animator_duration_scale")
    Settings.Global.putFloat(resolver, "animator_duration_scale", 0.5f)
    val handler = ChangeHandler()
    val observer = ResolverObserver(handler)
    // The producer sends the current scale first, then a new value for each change notification.
    val scales = produce<Float> { NetworkMetricsCoroutine(resolver, uri, observer, handler, context, null).invoke(this) }
    assertEquals(0.5f, scales.receive())
    Settings.Global.putFloat(resolver, "animator_duration_scale", 2f)
    resolver.notifyChange(uri, null)
    assertEquals(2f, scales.receive())
    // Cancelling the channel ends the producer; after a yield, no observer remains registered for
    // the URI.
    scales.cancel()
    yield()
    assertTrue(shadowOf(resolver).getContentObservers(uri).isEmpty())
  }
}
