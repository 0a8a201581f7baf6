/*
 * Stand-in for the Material 3 layout pieces (not here) that the search bar's measure policy and a
 * shaped modifier element reach: the back-gesture event and its easing, the search bar's sizes and
 * expansion, window-inset spacing, layout ids, the bar's placement, and the shaped nodes' element base
 * (ShapedNodeElement) with its node (ShapedNode).
 */
package unnamed

import kotlin.math.roundToInt

/** A predictive-back gesture in progress: how far it has gone (0..1). */
class BackEventState(@JvmField val progress: Float)

fun interface Easing {
  fun transform(fraction: Float): Float
}

object BackEasing {
  /** Decelerating: fast at the start of the gesture, slow at its end. */
  @JvmField val DEFAULT = Easing { 1f - (1f - it) * (1f - it) }
}

/** A value being animated; [currentValue] is where it is now. */
class AnimatedFloat(@JvmField var value: Float) {
  fun currentValue(): Any = value
}

/** A width and a height in pixels. */
class PixelSize(private val width: Int, private val height: Int) {
  fun width() = width

  fun height() = height
}

/** The search bar's state: its expansion (0 collapsed, 1 expanded), the field's animation, and the collapsed size recorded (0 while none). */
class BarSizeSpec(@JvmField var expansion: Float, @JvmField val animatable: AnimatedFloat) {
  @JvmField var collapsedSize = PixelSize(0, 0)

  fun progress() = expansion
}

object SpecResolver {
  @JvmStatic fun collapsedSize(spec: BarSizeSpec) = spec.collapsedSize
}

/** Spacing from the window insets, in pixels. */
fun interface WindowInsetsSpacing {
  fun top(density: DensityScope): Int
}

object RangeClamp {
  /** From [start] to [stop] by [fraction], rounded. */
  @JvmStatic fun lerp(fraction: Float, start: Int, stop: Int): Int = start + ((stop - start) * fraction).roundToInt()
}

/** A child measured under a layout id. */
interface LayoutIdParentData {
  val layoutId: Any?
}

object TagReader {
  @JvmStatic fun layoutId(measurable: Measurable): Any? = (measurable as? LayoutIdParentData)?.layoutId
}

/**
 * Places the search bar's parts: the surface centred across the layout, the input field centred on
 * it below the leading spacing, and the content under the field and the trailing spacing.
 */
class SearchBarPlacer(
  private val scale: MutableState<*>,
  private val factor: Float,
  private val barSpec: BarSizeSpec,
  private val width: Int,
  private val surface: Placeable,
  private val bar: Placeable,
  private val leadingSpacing: Int,
  private val content: Placeable,
  private val trailingSpacing: Int,
  private val constraints: Long,
  private val backWidth: Int,
  private val scrollAnchor: MutableState<*>,
  private val backHeight: Int,
  private val topSpacing: Int,
) : (PlacementScope) -> Unit {
  override fun invoke(scope: PlacementScope) {
    val x = (SizeUtil.maxWidth(constraints) - width) / 2
    PlacementScope.place(scope, surface, x, 0)
    PlacementScope.place(scope, bar, x + (width - bar.width) / 2, leadingSpacing)
    PlacementScope.place(scope, content, x, leadingSpacing + bar.height + trailingSpacing)
  }
}

/** Dp equality. */
object DpMath {
  @JvmStatic fun equal(a: Float, b: Float) = a.compareTo(b) == 0
}

/** Invalidates a node's drawing. */
object DrawModifierNodes {
  @JvmStatic fun invalidateDraw(node: NodeBase) = node.invalidateDraw()
}

/** The node a shaped node draws through; [updateCallbacks] takes its new callbacks. */
class ShapeDelegate : NodeBase() {
  @JvmField var callbackUpdates = 0

  fun updateCallbacks() {
    callbackUpdates++
  }
}

/** A shaped node: height, size, elevation, radius, sizes, brushes and the reset and change callbacks. */
class ShapedNode(
  var shapeHeight: Float,
  var width: Float,
  var elevation: Float,
  var radius: Float,
  var minSize: Long,
  var maxSize: Long,
  var startBrush: Brush,
  var endBrush: Brush,
  var resetCallback: () -> Unit,
  var changeCallback: (ShapedNode) -> Unit,
) : NodeBase() {
  val drawDelegate = ShapeDelegate()
}

/** The element base of shaped nodes: create, update, the shared values, and [writeShared]. */
abstract class ShapedNodeElement<T : ShapedNode> {
  abstract fun create(): T

  abstract fun update(node: T)

  abstract fun sharedMinSize(): Long

  abstract fun sharedWidth(): Float

  abstract fun sharedStartBrush(): Brush

  abstract fun sharedMaxSize(): Long

  abstract fun sharedEndBrush(): Brush

  abstract fun sharedRadius(): Float

  abstract fun sharedElevation(): Float

  fun writeShared(node: T) {
    node.minSize = sharedMinSize()
    node.width = sharedWidth()
    node.startBrush = sharedStartBrush()
    node.maxSize = sharedMaxSize()
    node.endBrush = sharedEndBrush()
    node.radius = sharedRadius()
    node.elevation = sharedElevation()
  }

  override fun equals(other: Any?) = other is ShapedNodeElement<*> &&
    sharedMinSize() == other.sharedMinSize() && sharedWidth() == other.sharedWidth() &&
    sharedStartBrush() == other.sharedStartBrush() && sharedMaxSize() == other.sharedMaxSize() &&
    sharedEndBrush() == other.sharedEndBrush() && sharedRadius() == other.sharedRadius() &&
    sharedElevation() == other.sharedElevation()

  override fun hashCode() =
    listOf(sharedMinSize(), sharedWidth(), sharedStartBrush(), sharedMaxSize(), sharedEndBrush(), sharedRadius(), sharedElevation()).hashCode()
}
