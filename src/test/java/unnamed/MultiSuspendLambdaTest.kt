/*
 * Covers the case bodies of MultiSuspendLambda, where an integer case picks the suspending body
 * that runs against the object the lambda is built with. The run helper casts the lambda to a
 * suspending CoroutineScope function and calls it on the test's scope. FakeMediaProvider answers
 * media queries from a static map of generation values keyed by media type, which the watcher test
 * fills before each run. The other tests build small helper objects for animation values, frame
 * clocks, work queues, pointer input, the metrics database and camera resources, then check what
 * each body changed.
 */
package unnamed

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.compose.ui.input.pointer.PointerEvent
import org.robolectric.RuntimeEnvironment
import expo.modules.appmetrics.storage.AppInfo
import expo.modules.appmetrics.storage.MetricsDatabase
import expo.modules.appmetrics.storage.MetricsState
import expo.modules.appmetrics.storage.SessionSharedObject
import expo.modules.appmetrics.storage.UpdateInfo
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The media store: each file's generation, by media type. */
class FakeMediaProvider : ContentProvider() {
  override fun onCreate() = true

  /**
   * The first selection argument is read as the media type, and each stored generation becomes one
   * generation_modified row. A type with no entry gives an empty cursor, and a query without
   * selection arguments throws at args!!.
   */
  override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
    MatrixCursor(arrayOf("generation_modified")).apply { generations[args!![0].toInt()].orEmpty().forEach { addRow(arrayOf(it)) } }

  override fun getType(uri: Uri): String? = null
  override fun insert(uri: Uri, values: ContentValues?): Uri? = null
  override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
  override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

  companion object {
    /**
     * Shared by all provider instances and written directly by the test, so each test sets the
     * types it queries.
     */
    val generations = HashMap<Int, List<Long>>()
  }
}

@RunWith(RobolectricTestRunner::class)
class MultiSuspendLambdaTest {
  private val context: Context = RuntimeEnvironment.getApplication()
  /**
   * Spring parameters shared by both fade cases.
   */
  private val fast = SpringSpec(1f, 10_000f, 0.001f)

  /**
   * The cast exposes the lambda as a suspending function with a scope receiver, so it can be
   * called directly with this scope.
   */
  @Suppress("UNCHECKED_CAST")
  private suspend fun CoroutineScope.run(value: Any?, case: Int): Any? =
    (MultiSuspendLambda(value, null, case) as suspend CoroutineScope.() -> Any?)(this)

  @Test fun mediaLibraryWatcherSendsAnEventWhenTheStampChanges() = runBlocking {
    // Registers the provider under the media authority, which the observer's queries use.
    Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
    val module = object : Module() {
      override fun definition() = ModuleDefinitionBuilder(this, false).apply { name = "MediaLibrary"; Events("mediaLibraryDidChange") }.buildModule()
    }
    val events = ArrayList<Map<String, Any?>?>()
    // Events sent to JS are captured by this listener, keeping only their bodies.
    AppContextRef(context).apply { register(module); jsListener = { _, _, body -> events += body } }
    val observer = MediaLibraryObserver(ModuleEntry(module), MediaType.IMAGE, context.contentResolver)
    FakeMediaProvider.generations[MediaType.IMAGE.mediaStoreType] = listOf(3L, 5L)
    FakeMediaProvider.generations[MediaType.VIDEO.mediaStoreType] = listOf(9L)
    // The first run finds stamp 5 and sends one event, and the second sees the same stamp and
    // sends none. The video entry 9 does not count, because the observer queries only images.
    run(observer, 0)
    run(observer, 0)
    assertEquals(5L, observer.lastChangeStamp)
    assertEquals(listOf(mapOf("hasIncrementalChanges" to false)), events)
    // A new image generation changes the stamp, so the third run sends a second event.
    FakeMediaProvider.generations[MediaType.IMAGE.mediaStoreType] = listOf(6L)
    run(observer, 0)
    assertEquals(2, events.size)
  }

  @Test fun animationCasesFadeAndSnap() = runBlocking {
    val shown = FadeNode(AnimatedValue(0f), fast)
    // Case 1 animates alpha to 1 while shown and to 0 once dismissed.
    run(shown, 1)
    assertEquals(1f, shown.alpha.currentValue())
    val hidden = FadeNode(AnimatedValue(1f), fast).apply { dismissed = true }
    run(hidden, 1)
    assertEquals(0f, hidden.alpha.currentValue())

    val back = SnapBackNode(AnimatedValue(3f))
    // Case 6 brings the value back to 0 from 3.
    run(back, 6)
    assertEquals(0f, back.animatedValue.currentValue())
    val drag = DragOffsetNode(AnimatedValue(PackedOffset(1f, 2f)))
    // Case 10 moves the offset's target away from the starting (1, 2) to the packed value checked
    // below.
    run(drag, 10)
    assertEquals(PackedOffset(9205357640488583168L), drag.animatedOffset.targetState.value)
  }

  @Test fun frameLoopWaitsForFramesWhileItsScopeIsActive() = runBlocking {
    val clock = FrameClock()
    var frames = 0
    @Suppress("UNCHECKED_CAST")
    val loop = launch(clock, block = MultiSuspendLambda(2, null) as suspend CoroutineScope.() -> Unit)
    // A second coroutine on the same clock waits for three frames and counts them.
    launch(clock) { repeat(3) { clock.withFrame { frames++ } } }
    // Each yield lets the waiting coroutines suspend on the clock before the next frame is sent.
    repeat(3) { yield(); clock.sendFrame(it.toLong()) }
    assertEquals(3, frames)
    // Case 2 keeps waiting for frames while its scope is active; only cancelling the job ends it.
    assertTrue(loop.isActive)
    loop.cancel()
    clock.sendFrame(4L)
    loop.join()
    assertTrue(loop.isCancelled)
  }

  @Test fun workCasesRunTheirBlocks() = runBlocking {
    val ran = ArrayList<String>()
    // Cases 3 and 4 each run their single block.
    run(DelayedActionNode(5L) { ran += "timeout" }, 3)
    run(PendingWork { delay(1); ran += "pending" }, 4)
    // Case 5 runs its blocks concurrently, so b, with no delay, finishes before a. Case 9 runs
    // them one after another, so sync 1 comes first despite its delay.
    run(ScopedWorker(listOf({ delay(2); ran += "worker a" }, { ran += "worker b" })), 5)
    run(SyncCoordinator(listOf({ delay(2); ran += "sync 1" }, { ran += "sync 2" })), 9)
    // A press followed by a release is queued before case 13 runs, and the test expects them
    // counted as one tap.
    val host = PointerInputNode {}.apply { onPointerEvent(PointerEvent(0f, 0f, true)); onPointerEvent(PointerEvent(0f, 0f, false)) }
    val state = SourceState()
    run(SuspendAction(host, state, null, 6), 13)
    assertEquals(listOf("timeout", "pending", "worker b", "worker a", "sync 1", "sync 2"), ran)
    assertEquals(1, state.taps)

    val deferred = CompletableDeferred<Any?>()
    val awaited = async { run(DeferredValue(deferred), 12) }
    // The yield lets case 12 start and suspend on the deferred before it completes, and the
    // awaited result is the completed value.
    yield()
    deferred.complete("value")
    assertEquals("value", awaited.await())

    // Case 15 writes the doses as maps of id, amount and time and returns the number written, 1
    // here.
    assertEquals(1, run(listOf(Dose("d1", 2.5, 100L)), 15))
    assertEquals(listOf(mapOf("id" to "d1", "amount" to 2.5, "time" to 100L)), BatchWriter.written.last().records)
  }

  @Test fun pointerHandlerRunsWithTheNodeAsItsScope() = runBlocking {
    var seen: PointerEvent? = null
    val node = PointerInputNode { seen = awaitPointerEvent() }
    val event = PointerEvent(4f, 2f, true)
    node.onPointerEvent(event)
    // Case 8 runs the handler with the node as receiver, so awaitPointerEvent returns the event
    // queued above, the same instance.
    run(node, 8)
    assertSame(event, seen)
  }

  @Test fun permissionCollectorReportsEachChange() = runBlocking {
    val changes = ArrayList<Boolean>()
    // Consecutive repeats are dropped: false, false, true, true, false yields false, true, false.
    run(PermissionMonitor(PermissionSource(flowOf(false, false, true, true, false))) { changes += it }, 11)
    assertEquals(listOf(false, true, false), changes)
  }

  @Test fun sessionInsertStoresTheSession() = runBlocking {
    // The environment saved here ends up in the stored session row.
    context.getSharedPreferences("dev.expo.app-metrics", 0).edit().putString("environment", "staging").commit()
    val database = MetricsDatabase(context, null)
    val info = AppInfo("App", "1.0", "7", "app.id", UpdateInfo("u1", "main", mapOf("k" to "v")), "Pixel", "Google", "Android", "15", "en", "US", "UTC", "1", "52")
    // Case 7 inserts the session. The row holds the id, the start time, a null column, "1" and the
    // environment, then the app info fields in order.
    run(SessionSharedObject(MetricsState(context, database), "s1", "2026-12-16T00:00:00Z", info), 7)
    // Without app info, all 16 columns from index 5 onwards stay null.
    run(SessionSharedObject(MetricsState(context, database), "s2", "2026-12-16T00:00:00Z", null), 7)
    database.readableDatabase.rawQuery("SELECT * FROM sessions ORDER BY id", null).use {
      assertTrue(it.moveToFirst())
      val given = listOf("s1", "2026-12-16T00:00:00Z", null, "1", "staging", "App", "1.0", "7", "app.id", "u1", "main", "{\"k\":\"v\"}", "Pixel", "Google", "Android", "15", "en", "US", "UTC", "1", "52")
      // The update metadata map is stored as JSON text.
      assertEquals(given, (0 until it.columnCount).map { i -> it.getString(i) })
      assertTrue(it.moveToNext())
      assertEquals(List(16) { null }, (5 until it.columnCount).map { i -> it.getString(i) })
    }
  }

  @Test fun cameraCloseShutsTheExecutorAndStopsTheGraphOnce() = runBlocking {
    val executor = Executors.newSingleThreadExecutor()
    val manager = SurfaceManager(GraphController())
    val component = CameraComponent(CameraThreads { executor }, lazyOf(manager))
    // Forces the lazy executor into existence, so there is one to shut down.
    component.threads.executor()
    (MultiSuspendLambda(null, component) as suspend CoroutineScope.() -> Any?)(this)
    // Closing shuts the executor down and stops the graph.
    assertTrue((executor as ExecutorService).isTerminated)
    assertTrue(manager.graphController.stopped)
    val signal = manager.stopSignal
    (MultiSuspendLambda(null, component) as suspend CoroutineScope.() -> Any?)(this)
    // A second close leaves the same stop signal in place, so the graph is stopped only once.
    assertSame(signal, manager.stopSignal)

    val unused = CameraComponent(CameraThreads { error("made") }, lazyOf(SurfaceManager(GraphController())))
    (MultiSuspendLambda(null, unused) as suspend CoroutineScope.() -> Any?)(this)
    // Closing a component whose executor was never used does not create it, so the failing factory
    // never runs.
    assertFalse(unused.threads.executorLazy.isInitialized())
  }

  @Test fun idleCloserClosesOnlyAnUnusedResource() = runBlocking {
    var idle = 0
    val unused = IdleCloser { idle++ }
    val used = IdleCloser { idle++ }.apply { refCount = 1 }
    // Both run concurrently; only the one with refCount 0 closes and calls its idle callback, so
    // idle ends at 1.
    listOf(async { run(unused, 16) }, async { run(used, 16) }).forEach { it.await() }
    assertTrue(unused.closed)
    assertFalse(used.closed)
    assertEquals(1, idle)
  }
}
