@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

// The pointer-input side of the gestures: the scope handlers run in, the drag detector and the
// callbacks that move a drag's state.

/** Compose's Offset: two floats packed in one long (x high, y low). */
data class PackedOffset(@JvmField val packed: Long) {
  constructor(x: Float, y: Float) : this((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))

  val x: Float get() = Float.fromBits((packed ushr 32).toInt())

  val y: Float get() = Float.fromBits(packed.toInt())

  operator fun plus(other: PackedOffset) = PackedOffset(x + other.x, y + other.y)
}

/** A pointer-input node: the scope its handler runs in, fed with the events the node receives. */
class PointerInputNode(@JvmField val handler: PointerInputEventHandler) : PointerInputScope {
  private val events = Channel<PointerEvent>(Channel.UNLIMITED)

  fun onPointerEvent(event: PointerEvent) {
    events.trySend(event)
  }

  override suspend fun awaitPointerEvent(): PointerEvent = events.receive()
}

/** What a pointer gesture did to its source: taps, the pressed position and the dragged offset. */
class SourceState {
  @JvmField var taps = 0
  @JvmField var pressedAt: PackedOffset? = null
  @JvmField var dragging = false
  @JvmField var offset = PackedOffset(0f, 0f)
}

private suspend fun PointerInputScope.awaitPress(): PointerEvent {
  var event = awaitPointerEvent()
  while (!event.pressed) event = awaitPointerEvent()
  return event
}

/** The gesture blocks run in a scope (kind 6: one tap, counted when the pointer goes up). */
class SuspendAction(
  private val host: PointerInputScope,
  private val state: SourceState,
  @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
  private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? = run()

  /** The block run by a caller that hands its continuation in itself. */
  fun invoke(continuation: Continuation<*>): Any? = callSuspending(continuation) { run() }

  private suspend fun run(): Any? {
    host.awaitPress()
    var event = host.awaitPointerEvent()
    while (event.pressed && !event.cancelled) event = host.awaitPointerEvent()
    if (!event.cancelled) state.taps++
    return Unit
  }
}

/** A block run with the pointer scope as its context (kind 2: records where the pointer went down). */
class ContextAction(
  private val state: SourceState,
  @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
  private val kind: Int,
) : suspend (PointerInputScope) -> Any? {
  override suspend fun invoke(scope: PointerInputScope): Any? {
    val press = scope.awaitPress()
    state.pressedAt = PackedOffset(press.x, press.y)
    return Unit
  }
}

object ContextRunner {
  @JvmStatic fun run(scope: PointerInputScope, action: suspend (PointerInputScope) -> Any?, continuation: Continuation<*>): Any? =
    callSuspending(continuation) { action(scope) }
}

/** onDragStart: the drag of the source begins. */
class ActionFactory1(private val source: SourceState, private val kind: Int) : (PackedOffset) -> Unit {
  override fun invoke(start: PackedOffset) {
    source.dragging = true
  }
}

/** onDragEnd (kind 0) keeps the offset; onDragCancel (kind 1) puts the source back. */
class ActionFactory2(private val source: SourceState, private val kind: Int) : () -> Unit {
  override fun invoke() {
    source.dragging = false
    if (kind == 1) source.offset = PackedOffset(0f, 0f)
  }
}

object Combinator {
  /** detectDragGestures: after a press, each move drags; release ends the drag, a cancelled event cancels it. */
  @JvmStatic fun observe(
    scope: PointerInputScope,
    onStart: (PackedOffset) -> Unit,
    onEnd: () -> Unit,
    onCancel: () -> Unit,
    onDrag: (PointerEvent, PackedOffset) -> Unit,
    continuation: Continuation<*>,
  ): Any? = callSuspending(continuation) {
    var last = scope.awaitPress()
    var started = false
    while (true) {
      val event = scope.awaitPointerEvent()
      if (event.cancelled || !event.pressed) {
        if (started) if (event.cancelled) onCancel() else onEnd()
        break
      }
      if (!started) {
        started = true
        onStart(PackedOffset(last.x, last.y))
      }
      onDrag(event, PackedOffset(event.x - last.x, event.y - last.y))
      last = event
    }
    Unit
  }

  /** Waits [millis], then answers [block] applied to the state's value. */
  @JvmStatic fun execute(state: Any?, millis: Long, block: Any?, continuation: Continuation<*>): Any? {
    val frame = (continuation as? SuspendCallContinuation)?.takeIf { it.label < 0 }?.apply { label -= Int.MIN_VALUE }
      ?: SuspendCallContinuation(continuation as Continuation<Any?>)
    when (frame.label) {
      0 -> {
        frame.store = state as CallState
        @Suppress("UNCHECKED_CAST")
        frame.block = block as (Any?) -> Any?
        frame.label = 1
        if (Delays.delay(millis, frame as Continuation<Unit>) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
      }
      1 -> Result<Any?>(frame.result).getOrThrow()
      else -> Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
    }
    return frame.block!!(frame.store!!.value)
  }
}

