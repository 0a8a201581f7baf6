/*
 * Invokes pointer, drag, animation and flow-collecting suspend lambdas built by
 * SuspendLambdaDispatch and checks what reaches their callbacks and state. Pointer tests first
 * feed a fixed sequence of PointerEvents into a PointerInputNode, which the lambda then reads.
 * Drag tests check the axis, the sign and the stop velocity. Animation tests check the final value
 * of an AnimatedValue and how often its listeners fire.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class GestureLambdasTest {
  /**
   * Each event is delivered to the node in order before the node is returned.
   */
  private fun node(vararg events: PointerEvent) = PointerInputNode(PointerInputEventHandler {}).also { n -> events.forEach(n::onPointerEvent) }

  @Test fun tapWithinTheSlopReachesTheHandler() = runBlocking {
    val pressed = ArrayList<PackedOffset>()
    val taps = ArrayList<PackedOffset>()
    val onPress: (PackedOffset) -> Unit = { pressed.add(it) }
    val tap = SuspendLambdaDispatch(0, null, onPress, GestureHandler { taps.add(it) }, GestureConfig(8f))
    // The release at x 12 is 2 from the press, inside the slop of 8, so it taps. A release at x 40
    // is 30 away and does not. Both presses are reported at (10, 10).
    tap.invoke(node(PointerEvent(10f, 10f, true), PointerEvent(12f, 10f, false)))
    tap.invoke(node(PointerEvent(10f, 10f, true), PointerEvent(40f, 10f, false)))
    assertEquals(listOf(PackedOffset(10f, 10f), PackedOffset(10f, 10f)), pressed)
    assertEquals(listOf(PackedOffset(12f, 10f)), taps)
  }

  @Test fun pointerLoopHandsOnEachPressAndMove() = runBlocking {
    val downs = ArrayList<PackedOffset>()
    val moves = ArrayList<Pair<Float, Float>>()
    val onDown: (PackedOffset) -> Unit = { downs.add(it) }
    val onDrag: (PointerEvent, Float, Float) -> Unit = { _, dx, dy -> moves.add(dx to dy) }
    // The events are a down at (0,0), a move to (5,0) giving the one delta (5,0), an up, then a
    // second down at (1,1).
    val target = node(PointerEvent(0f, 0f, true), PointerEvent(5f, 0f, true), PointerEvent(5f, 0f, false), PointerEvent(1f, 1f, true))
    val job = launch { SuspendLambdaDispatch(25, null, onDown, target, onDrag).invoke(this) }
    // Five yields give the launched loop time to consume the events before it is cancelled.
    repeat(5) { yield() }
    job.cancel()
    assertEquals(listOf(PackedOffset(0f, 0f), PackedOffset(1f, 1f)), downs)
    assertEquals(listOf(5f to 0f), moves)
  }

  @Test fun dragMovesTheStateAndReportsItsStop() = runBlocking {
    val input = InputNode()
    val state = DragGestureState()
    // A vertical drag from y 0 to 30 ends with the offset at (0,30), the drag no longer active,
    // and start and stop recorded in order.
    val target = node(PointerEvent(0f, 0f, true), PointerEvent(0f, 10f, true), PointerEvent(0f, 30f, true), PointerEvent(0f, 30f, false))
    SuspendLambdaDispatch(26, input, state, target, DragConfig(true)).invoke(null)
    assertEquals(PackedOffset(0f, 30f), state.offset)
    assertFalse(state.dragging)
    assertEquals(15f, input.stopVelocity)
    assertEquals(listOf("DragStart", "DragStop"), input.interactionState)
  }

  @Test fun dragDeltasAndStopVelocityFollowTheAxisAndDirection() = runBlocking {
    val dragged = ArrayList<Float>()
    var stopped: Float? = null
    // The reversed node flips the sign. On the vertical axis the delta (3,4) gives −4, while a
    // non-reversed horizontal drag gives 3.
    val reversed = DragNode(true) { stopped = it }
    val block = DragBlock { onDelta -> onDelta(PackedOffset(3f, 4f).packed) }
    SuspendLambdaDispatch(10, null, block, reversed, DragAxis.Vertical).invoke(DragEventScope { dragged.add(it) })
    SuspendLambdaDispatch(10, null, block, DragNode(false) {}, DragAxis.Horizontal).invoke(DragEventScope { dragged.add(it) })
    assertEquals(listOf(-4f, 3f), dragged)
    // The stop velocity follows the same rule: the vertical component 4 is reversed to −4.
    SuspendLambdaDispatch(11, null, reversed, DragStopEvent(PackedOffset(3f, 4f).packed), DragAxis.Vertical).invoke(this)
    assertEquals(-4f, stopped)
  }

  @Test fun animatesToTheTargetAndTellsTheListener() = runBlocking {
    val animated = AnimatedValue(0f)
    val seen = ArrayList<Any?>()
    val listener = MutableValueHolder({ v: Any? -> seen.add(v) })
    val spec = MutableValueHolder(SpringSpec(1f, 10000f, 0.01f))
    // The first call animates to 1 and tells the listener. The second starts at the target and
    // adds nothing, so only one value is seen.
    SuspendLambdaDispatch(1, 1f, animated, spec, listener).invoke(null)
    SuspendLambdaDispatch(1, 1f, animated, spec, listener).invoke(null)
    assertEquals(listOf<Any?>(1f), seen)
  }

  @Test fun collectingAnimatesEachValueAndSettlesAtZeroWhenCancelled() = runBlocking {
    val animated = AnimatedValue(0f)
    var done = 0
    // After collecting 0.5 then 0.8 the value rests at 0.8, and the completion callback runs once.
    SuspendLambdaDispatch(3, null, null, { done++ }, animated).invoke(flowOf(0.5f, 0.8f))
    assertEquals(0.8f, animated.currentValue())
    assertEquals(1, done)
    // Cancelling after 0.3 settles the value back at 0 and does not run the completion callback
    // again.
    SuspendLambdaDispatch(3, null, null, { done++ }, animated).invoke(flow<Any?> { emit(0.3f); throw CancellationException() })
    assertEquals(0f, animated.currentValue())
    assertEquals(1, done)
  }

  @Test fun updatedStateRunsTheLatestBlockWithThePair() = runBlocking {
    val block: suspend (Any?, Any?) -> Any? = { a, b -> "$a+$b" }
    // The array's two elements are passed to the held block as its arguments, giving "1+2".
    assertEquals("1+2", SuspendLambdaDispatch(27, null, null, null, MutableValueHolder(block)).invoke(arrayOf<Any?>(1, 2)))
  }
}
