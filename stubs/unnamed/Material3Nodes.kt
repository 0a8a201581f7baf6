/*
 * Stand-in for the Material 3 layout pieces (not here) that the search bar's measure policy and a
 * shaped modifier element reach: the back-gesture event and its easing, the search bar's sizes and
 * expansion, window-inset spacing, layout ids, the bar's placement, and the obfuscated element base
 * (mj0) with its node (lw2).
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
fun interface IconSpacingProvider {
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
  private val scale: StateHolder2<*>,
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
  private val scrollAnchor: StateHolder2<*>,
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

/** A brush a shaped node paints with. */
open class k2a

/** Dp equality. */
object k33 {
  @JvmStatic fun b(a: Float, b: Float) = a.compareTo(b) == 0
}

/** Invalidates a node's drawing. */
object avd {
  @JvmStatic fun a(node: NodeBase) = node.invalidateDraw()
}

/** The node a shaped node draws through; [j1] takes its new callbacks. */
class ShapeDelegate : NodeBase() {
  @JvmField var callbackUpdates = 0

  fun j1() {
    callbackUpdates++
  }
}

/** A shaped node: height [L0], size, elevation, radius, sizes, brushes and the callbacks [J0] and [K0]. */
class lw2(
  var L0: Float,
  var width: Float,
  var elevation: Float,
  var radius: Float,
  var minSize: Long,
  var maxSize: Long,
  var startBrush: k2a,
  var endBrush: k2a,
  var J0: () -> Unit,
  var K0: (lw2) -> Unit,
) : NodeBase() {
  val N0 = ShapeDelegate()
}

/** The element base of shaped nodes: create [a], update [e], the shared values g..m, and [n] writing them to a node. */
abstract class mj0<T : lw2> {
  abstract fun a(): T

  abstract fun e(node: T)

  abstract fun g(): Long

  abstract fun h(): Float

  abstract fun i(): k2a

  abstract fun j(): Long

  abstract fun k(): k2a

  abstract fun l(): Float

  abstract fun m(): Float

  fun n(node: T) {
    node.minSize = g()
    node.width = h()
    node.startBrush = i()
    node.maxSize = j()
    node.endBrush = k()
    node.radius = l()
    node.elevation = m()
  }

  override fun equals(other: Any?) = other is mj0<*> && g() == other.g() && h() == other.h() && i() == other.i() &&
    j() == other.j() && k() == other.k() && l() == other.l() && m() == other.m()

  override fun hashCode() = listOf(g(), h(), i(), j(), k(), l(), m()).hashCode()
}
