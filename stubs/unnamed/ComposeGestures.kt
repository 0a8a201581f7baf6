/*
 * Stand-in for Compose foundation's gesture and draggable pieces, Compose's scroll capture and
 * Material 3's snackbar host (not served here) under the short names the app's merged lambdas use.
 */
package unnamed

import android.graphics.Rect
import android.view.ScrollCaptureSession
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/** Told of a tap at a position. */
fun interface GestureHandler {
  fun onTap(position: PackedOffset)
}

/** How far a pointer may move and still tap. */
class GestureConfig(@JvmField val touchSlop: Float)

object PointerInputOps {
  @JvmStatic suspend fun runInScope(target: PointerInputNode, block: suspend (PointerInputScope) -> Any?): Any? = block(target)
}

/** A draggable node: its interactions and the velocity its last drag stopped with. */
class InputNode {
  @JvmField val interactionState = ArrayList<String>()
  @JvmField var stopVelocity: Float? = null
}

/** Where a drag is. */
class DragGestureState {
  @JvmField var dragging = false
  @JvmField var offset = PackedOffset(0f, 0f)
}

class DragConfig(@JvmField val enabled: Boolean)

enum class DragAxis { Horizontal, Vertical }

/** Takes the drag deltas along the axis. */
fun interface DragEventScope {
  fun dragBy(pixels: Float)
}

/** Feeds a drag's deltas (packed offsets) to the block it is given. */
fun interface DragBlock {
  suspend fun invoke(onDelta: (Long) -> Unit)
}

/** A draggable: whether its direction is reversed, and what it does when a drag stops. */
class DragNode(@JvmField val reverseDirection: Boolean, private val onStopped: suspend CoroutineScope.(Float) -> Unit) {
  suspend fun onDragStopped(scope: CoroutineScope, velocity: Float) = scope.onStopped(velocity)
}

/** A drag stopped with a packed velocity. */
class DragStopEvent(@JvmField val velocity: Long)

object VelocityMath {
  @JvmStatic fun scale(velocity: Long, factor: Float): Long = PackedOffset(velocity).let { PackedOffset(it.x * factor, it.y * factor).packed }

  @JvmStatic fun x(velocity: Long): Float = PackedOffset(velocity).x

  @JvmStatic fun y(velocity: Long): Float = PackedOffset(velocity).y
}

/** A value read at the time it is needed (rememberUpdatedState). */
class MutableValueHolder(@JvmField @Volatile var value: Any?)

/** Compose's scroll capture: the image of the requested bounds, clipped to the content. */
class ScrollCaptureHandler(private val contentBounds: IntBounds) {
  companion object {
    @JvmStatic suspend fun captureImage(handler: ScrollCaptureHandler, session: ScrollCaptureSession?, bounds: IntBounds): IntBounds {
      val content = handler.contentBounds
      return IntBounds(
        maxOf(bounds.left, content.left), maxOf(bounds.top, content.top),
        minOf(bounds.right, content.right), minOf(bounds.bottom, content.bottom),
      )
    }
  }
}

object BoundsConversions {
  @JvmStatic fun toRect(bounds: IntBounds) = Rect(bounds.left, bounds.top, bounds.right, bounds.bottom)
}

enum class SnackbarLength { Short, Long, Indefinite }

enum class SnackbarResult { Dismissed, ActionPerformed }

/** Shows one snackbar at a time; it ends when its action is pressed or it is dismissed. */
class SnackbarController {
  @JvmField @Volatile var current: Pair<String?, SnackbarLength>? = null
  private var result: CompletableDeferred<SnackbarResult>? = null

  suspend fun show(actionLabel: String?, length: SnackbarLength): SnackbarResult {
    val shown = CompletableDeferred<SnackbarResult>()
    result = shown
    current = actionLabel to length
    try {
      return shown.await()
    } finally {
      current = null
    }
  }

  fun performAction() = result?.complete(SnackbarResult.ActionPerformed)

  fun dismiss() = result?.complete(SnackbarResult.Dismissed)
}
