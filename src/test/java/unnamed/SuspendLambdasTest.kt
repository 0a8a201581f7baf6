/*
 * Plain JUnit tests that build several suspend lambda classes from small collaborator objects and
 * invoke them inside runBlocking. They cover a syncer that runs when forced or dirty, a value
 * update that awaits a count before reading a segment, a worker resume, a float dispatch and a
 * function that always fails. They also cover pointer-input lambdas, chosen by a variant number,
 * which write their results into a shared SourceState.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class SuspendLambdasTest {
  @Test fun actionLambdaSyncsWhenForcedOrDirty() = runBlocking {
    var runs = 0
    // runs counts how often the sync body actually ran.
    val syncer = Syncer { delay(1); runs++ }
    // For each id, the first call runs because dirty is set and clears it, the second finds it
    // clean and skips, and the forced third runs: two per id, four in all.
    for (id in listOf(0, 1)) {
      syncer.dirty = true
      ActionLambda(id, syncer, EmptyCoroutineContext, false).invoke()
      ActionLambda(id, syncer, EmptyCoroutineContext, false).invoke()
      ActionLambda(id, syncer, EmptyCoroutineContext, true).invoke()
      assertFalse(syncer.dirty)
    }
    assertEquals(4, runs)
  }

  @Test fun valueUpdateFetchesTheCountThenTheSegmentAndCompletesTheSink() = runBlocking {
    val completed = ArrayList<Any?>()
    val sink = object : ResultSink { override fun complete(value: Any?) { completed += value } }
    val provider = object : SegmentProvider { override fun getSegment(index: Int, count: Int) = "segment $index of $count" }
    val counter = object : CountSource { override suspend fun fetchCount(): Int { delay(1); return 4 } }
    // 2 is the segment index; the counter supplies the count 4, so the provider is asked for
    // segment 2 of 4.
    val lambda = ValueUpdateLambda(sink, null, SegmentSource(lazyOf(provider)), 2, SegmentController(counter))
    // The cast lets the lambda serve as a launch block with a CoroutineScope receiver.
    launch(block = lambda as suspend CoroutineScope.() -> Unit).join()
    assertEquals(listOf("segment 2 of 4"), completed)

    val failing = object : CountSource { override suspend fun fetchCount(): Int { delay(1); error("no count") } }
    val failed = ValueUpdateLambda(sink, null, SegmentSource(lazyOf(provider)), 0, SegmentController(failing))
    try {
      (failed as suspend CoroutineScope.() -> Unit).invoke(this)
      fail()
    } catch (e: IllegalStateException) {
      assertEquals("no count", e.message)
    }
    assertEquals(1, completed.size)
  }

  @Test fun resumeLambdaProcessesItsWorkerAndTheFloatRunsOnTheDefaultDispatcher() = runBlocking {
    var processed = false
    ResumeLambda(SuspendWorker { delay(1); processed = true }, 3).invoke(this)
    assertTrue(processed)
    // runFloatOnDefault hands back the same float after running on the default dispatcher.
    assertEquals(2.5f, FloatCoroutineDispatcher().runFloatOnDefault(2.5f))
  }

  @Test fun suspendFunctionFailureAlwaysThrows() = runBlocking {
    try {
      // Whatever the input, execute throws an ExecutionError with code 0.
      SuspendFunctionFailure(1).execute(FunctionInput())
      @Suppress("UNREACHABLE_CODE") fail()
    } catch (e: ExecutionError) {
      assertEquals(0, e.code)
    }
  }

  /**
   * Feeds the node one event per (x, y, pressed) triple and, when asked, ends with a cancelled
   * pressed event at the origin.
   */
  private fun events(vararg points: Triple<Float, Float, Boolean>, cancel: Boolean = false) = PointerInputNode {}.apply {
    for ((x, y, pressed) in points) onPointerEvent(PointerEvent(x, y, pressed))
    if (cancel) onPointerEvent(PointerEvent(0f, 0f, true, cancelled = true))
  }

  /**
   * The variant picks the gesture: 0 counts taps, 1 records where the press happened, and 2 tracks
   * a drag.
   */
  private fun CoroutineScope.start(host: PointerInputScope, state: SourceState, variant: Int) =
    launch(block = SuspendActionLambda(host, state, null, variant) as suspend CoroutineScope.() -> Unit)

  @Test fun pointerLambdasCountTapsRecordThePressAndDrag() = runBlocking {
    val state = SourceState()
    // A press and a release at the same point count as one tap.
    start(events(Triple(1f, 1f, true), Triple(1f, 1f, false)), state, 0).join()
    assertEquals(1, state.taps)
    // The unpressed event is ignored, and the press at (3, 4) is recorded.
    start(events(Triple(0f, 0f, false), Triple(3f, 4f, true)), state, 1).join()
    assertEquals(PackedOffset(3f, 4f), state.pressedAt)

    // The drag offset sums the moves: (15-10, 12-10) = (5, 2) plus (20-15, 20-12) = (5, 8) gives
    // (10, 10), and the release ends dragging.
    val drag = events(Triple(10f, 10f, true), Triple(15f, 12f, true), Triple(20f, 20f, true), Triple(20f, 20f, false))
    start(drag, state, 2).join()
    assertEquals(PackedOffset(10f, 10f), state.offset)
    assertFalse(state.dragging)

    // Although the pointer moved 5 along x, the cancel leaves the offset at zero.
    val cancelled = events(Triple(0f, 0f, true), Triple(5f, 0f, true), cancel = true)
    start(cancelled, state, 2).join()
    assertEquals(PackedOffset(0f, 0f), state.offset)
  }
}
