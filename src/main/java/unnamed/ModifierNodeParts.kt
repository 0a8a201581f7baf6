package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/** A host shared by controllers: the one attached to it now, and the callback its observation runs. */
class HostState {
  @JvmField var owner: Any? = null
  @JvmField var callback: Function0<*>? = null
}

/** An action picked by kind; kind 6 runs the host's callback for the controller observing it. */
class IndexedAction(private val kind: Int, private val owner: Any?, private val target: Any?) : () -> Unit {
  override fun invoke() {
    (target as HostState).callback?.invoke()
  }
}

/** A placement picked by kind; kind 15 places a padded child at its start and top padding. */
class InsertFactory(private val kind: Int, private val node: Any?, private val placeable: Placeable) : (PlacementScope) -> Unit {
  override fun invoke(scope: PlacementScope) {
    val padding = node as PaddingModifier
    PlacementScope.place(scope, placeable, scope.roundToPx(padding.paddingStart), scope.roundToPx(padding.paddingTop))
  }
}

/** A node callback picked by kind; kind 17 checks the visibility again against the last bounds. */
class NodeCallback(private val node: Any?, private val kind: Int) : () -> Unit {
  override fun invoke() {
    val observer = node as VisibilityObserverNode
    observer.lastConstraints?.let { observer.updateVisibility(observer.threshold, it) }
  }
}

/** Reports the node visible once its delay has passed. */
class DelayedVisibilityTask(private val node: VisibilityObserverNode, completion: Any?, private val kind: Int) :
  suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    delay(node.delayMillis)
    node.dispatchVisibility()
  }
}

/** Follows the node's interactions and redraws it when it becomes pressed, hovered or focused, or stops being so. */
class IndicationLoop(private val node: IndicationNode, completion: Any?) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    var presses = 0
    var hovers = 0
    var focuses = 0
    node.interactionSource.interactions.collect {
      val step = if (it.start) 1 else -1
      when (it.kind) {
        InteractionKind.Press -> presses += step
        InteractionKind.Hover -> hovers += step
        InteractionKind.Focus -> focuses += step
      }
      if (node.isPressed != presses > 0 || node.isHovered != hovers > 0 || node.isFocused != focuses > 0) {
        node.isPressed = presses > 0
        node.isHovered = hovers > 0
        node.isFocused = focuses > 0
        node.invalidateDraw()
      }
    }
  }
}

interface CancellableTask {
  fun cancel(cause: CancellationException?)
}

/** A launched job, cancellable as a task. */
class TimerJob(@JvmField val job: Job) : CancellableTask {
  override fun cancel(cause: CancellationException?) = job.cancel(cause)
}

object JobLauncher {
  @JvmStatic
  fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int) =
    TimerJob(Launcher.launch(scope, context, start, block, mask))
}

/** A node with its z-index. */
class NodeData(@JvmField val zIndex: Int)

/** Where wrapping stands in the items. */
class WrapCursor

/** Sets a playback or animation speed. */
fun interface SpeedTarget {
  fun setSpeed(speed: Float)
}

/** A size of a rectangle (a corner size, say) worked out from its bounds. */
interface RectSizeProvider {
  fun sizeFor(bounds: android.graphics.RectF): Float
}

/** A float size packed as [Size]. */
class PackedSize(@JvmField val packedValue: Long) {
  companion object {
    @JvmStatic fun minDimension(size: Long) = SizeUtils.toFloat(size)
  }
}

/** A render layer: its pivot, the last frame time applied, and what was applied then. */
class RenderNode(@JvmField val pivotX: Float, @JvmField val pivotY: Float) {
  @JvmField var timeRange = Long.MIN_VALUE
  @JvmField var applied: List<Any?> = emptyList()

  fun apply(pivotX: Float, pivotY: Float, x: Long, y: Long, matrix: FloatArray?) {
    applied = listOf(pivotX, pivotY, x, y, matrix)
  }
}

/** A pool of reusable render objects. */
class ObjectPool2

object Pools {
  @JvmField val pool = ObjectPool2()
}

object LongUtils {
  @JvmStatic fun equal(a: Long, b: Long) = a == b
}
