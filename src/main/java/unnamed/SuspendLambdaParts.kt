package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputScope
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.ui.SnackbarShowOptions
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.cancelAndJoin as cancelJobAndJoin
import kotlinx.coroutines.sync.Mutex

// The blocks SuspendLambdaDispatch's cases hand on, and the app's pieces they reach.

private suspend fun PointerInputScope.awaitDown(): PointerEvent {
  var event = awaitPointerEvent()
  while (!event.pressed) event = awaitPointerEvent()
  return event
}

/** A holder's job, where it has one, cancelled and joined. */
suspend fun Job?.cancelAndJoin() {
  this?.cancelJobAndJoin()
}

/** The pointer target a gesture block runs on. */
class TargetRef(@JvmField val target: PointerInputNode)

/**
 * Kind 0: a tap on [input]: the press goes to onPress, and a release within the slop to the handler.
 * The five-argument form: a drag on the target, started by the start block and fed to the handlers.
 */
class ScopeBlock private constructor(
  private val input: PointerInputScope,
  private val first: Any?,
  private val second: Any?,
  private val third: Any?,
  private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
  constructor(input: PointerInputScope, onPress: Function1<*, *>, handler: GestureHandler, config: GestureConfig, completion: Continuation<*>?, kind: Int) :
    this(input, onPress, handler, config, kind)

  constructor(target: PointerInputNode, start: StartBlock, handlers: DragHandlers, ref: TargetRef, completion: Continuation<*>?) :
    this(ref.target, start, handlers, null, 26)

  @Suppress("UNCHECKED_CAST")
  override suspend fun invoke(scope: CoroutineScope): Any? {
    val down = input.awaitDown()
    val at = PackedOffset(down.x, down.y)
    if (kind == 0) {
      (first as (PackedOffset) -> Any?)(at)
      var event = input.awaitPointerEvent()
      while (event.pressed && !event.cancelled) event = input.awaitPointerEvent()
      val slop = (third as GestureConfig).touchSlop
      if (!event.cancelled && Math.hypot((event.x - down.x).toDouble(), (event.y - down.y).toDouble()) <= slop) {
        (second as GestureHandler).onTap(PackedOffset(event.x, event.y))
      }
      return Unit
    }
    (first as StartBlock)(at)
    val handlers = second as DragHandlers
    var last = down
    var event = input.awaitPointerEvent()
    while (event.pressed && !event.cancelled) {
      handlers.onDrag(PackedOffset(event.x - last.x, event.y - last.y))
      last = event
      event = input.awaitPointerEvent()
    }
    handlers.onStop()
    return Unit
  }
}

/** Starts a drag: the interaction is recorded and the state marked dragging. */
class StartBlock(private val interactions: ArrayList<String>, private val state: DragGestureState, completion: Continuation<*>?) :
  (PackedOffset) -> Unit {
  override fun invoke(at: PackedOffset) {
    interactions.add("DragStart")
    state.dragging = true
    state.offset = PackedOffset(0f, 0f)
  }
}

/** Kind 5: moves the drag state while enabled; at the end, hands the callback the drag's length per move. */
class DragHandlers(private val config: DragConfig, private val state: DragGestureState, private val onStopped: DragStopCallback, private val kind: Int) {
  private var moves = 0

  fun onDrag(delta: PackedOffset) {
    if (!config.enabled) return
    state.offset = state.offset + delta
    moves++
  }

  fun onStop() {
    state.dragging = false
    val length = Math.hypot(state.offset.x.toDouble(), state.offset.y.toDouble()).toFloat()
    onStopped(if (moves == 0) 0f else length / moves)
  }
}

/** Kind 11: a drag on the node stopped with a velocity. */
class DragStopCallback(private val node: InputNode, private val kind: Int) : (Float) -> Unit {
  override fun invoke(velocity: Float) {
    node.stopVelocity = velocity
    node.interactionState.add("DragStop")
  }
}

/** Kind 13: hands the delta's component along the axis (reversed if the node is) to the drag scope. */
class DragLambda(private val scope: DragEventScope, private val node: DragNode, private val axis: DragAxis, private val kind: Int) : (Long) -> Unit {
  override fun invoke(delta: Long) {
    val along = if (axis == DragAxis.Vertical) VelocityMath.y(delta) else VelocityMath.x(delta)
    scope.dragBy(if (node.reverseDirection) -along else along)
  }
}

/** Gestures one after another while the scope is active: the press to onDown, each move to onDrag(event, dx, dy). */
class GestureLoop(
  private val scope: CoroutineScope,
  private val ref: TargetRef,
  completion: Continuation<*>?,
  private val onDown: Function1<*, *>,
  private val onDrag: Function3<*, *, *, *>,
) : suspend (PointerInputScope) -> Any? {
  @Suppress("UNCHECKED_CAST")
  override suspend fun invoke(input: PointerInputScope): Any? {
    while (scope.isActive) {
      var last = input.awaitDown()
      (onDown as (PackedOffset) -> Any?)(PackedOffset(last.x, last.y))
      var event = input.awaitPointerEvent()
      while (event.pressed && !event.cancelled) {
        (onDrag as (PointerEvent, Float, Float) -> Any?)(event, event.x - last.x, event.y - last.y)
        last = event
        event = input.awaitPointerEvent()
      }
    }
    return Unit
  }
}

/** Kind 8: scans the bitmap; kind 19: shows the snackbar and waits for its result. */
class BackgroundBlock private constructor(private val kind: Int, private val a: Any?, private val b: Any?, private val c: Any?) :
  suspend (CoroutineScope) -> Any? {
  constructor(bitmap: Bitmap, scanner: BarcodeScanner, completion: Continuation<*>?, kind: Int) : this(kind, bitmap, scanner, null)

  constructor(controller: SnackbarController, options: SnackbarShowOptions, length: SnackbarLength, completion: Continuation<*>?, kind: Int) :
    this(kind, controller, options, length)

  override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
    8 -> (b as BarcodeScanner).process(a as Bitmap)
    else -> (a as SnackbarController).show((b as SnackbarShowOptions).actionLabel, c as SnackbarLength)
  }
}

/** Kind 1: the scanner module's scan; kind 11: shows the bitmap in the view and tells the callback. */
class ContextBlock private constructor(private val a: Any?, private val b: Any?, private val c: Any?, private val kind: Int) :
  suspend (CoroutineScope) -> Any? {
  constructor(context: ReactApplicationContext, options: ScanOptions, module: ScannerModule, completion: Continuation<*>?, kind: Int) :
    this(context, options, module, kind)

  constructor(bitmap: Bitmap?, callback: ImageLoadCallback, view: ImageView, completion: Continuation<*>?, kind: Int) :
    this(bitmap, callback, view, kind)

  override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
    1 -> (c as ScannerModule).scan(a as Context, b as ScanOptions)
    else -> {
      (c as ImageView).setImageBitmap(a as Bitmap?)
      (b as ImageLoadCallback).onLoaded(a)
    }
  }
}

/** Kind 6: cleans the fetch task up; kind 11: tells the image callback the load failed. */
class CleanupBlock(private val target: Any?, completion: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
    6 -> (target as FetchTask).cleanup()
    else -> (target as ImageLoadCallback).onError()
  }
}

interface ImageLoadCallback {
  fun onLoaded(bitmap: Bitmap?)

  fun onError()
}

/** Reads a file or content URI's bytes. */
class UriProcessor(private val context: Context) {
  fun process(uri: Uri): ByteArray =
    context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: throw java.io.FileNotFoundException(uri.toString())
}

/** A call's result, awaited by its caller. */
class PendingResult {
  @JvmField val result = CompletableDeferred<Any?>()

  suspend fun await(): Any? = result.await()
}

/** Who makes a call, and the call's headers. */
class CallContext(@JvmField val caller: String, @JvmField val headers: Map<String, String> = emptyMap())

/** Where requests go: one request, or a batch of requests with their options and contexts. */
interface RequestBackend {
  fun send(request: Map<*, *>, options: RequestOptions, context: CallContext): PendingResult

  fun sendBatch(requests: List<*>, options: List<*>, contexts: List<*>): PendingResult
}

class RequestDispatcher(private val backend: RequestBackend) {
  companion object {
    @JvmStatic fun backendOf(dispatcher: RequestDispatcher) = dispatcher.backend
  }
}

/** Makes calls through its backend; a prepared call is sent at once. */
class RequestClient(private val backend: RequestBackend) {
  companion object {
    @JvmStatic fun prepareCall(client: RequestClient, options: RequestOptions, params: Map<*, *>, context: CallContext): Any =
      client.backend.send(params, options, context)
  }
}

class LockOwner(@JvmField val lock: Mutex)

object LockActions {
  @JvmStatic suspend fun acquire(lock: Mutex) = lock.lock(null)
}

open class Event(@JvmField val name: String)

fun interface EventHandler {
  fun handle(event: Event)
}

/** Events queued for its handler; activeJob is the loop that runs them. */
class EventProcessor(@JvmField @Volatile var handler: EventHandler) {
  @JvmField val channel = Channel<Any?>(Channel.UNLIMITED)
  @JvmField @Volatile var activeJob: Job? = null

  companion object {
    @JvmStatic fun dispatch(processor: EventProcessor, handler: EventHandler, event: Event) = handler.handle(event)
  }
}
