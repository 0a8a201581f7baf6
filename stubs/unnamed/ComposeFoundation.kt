/*
 * Stand-in for Compose foundation's modifier nodes and states (not here) under the names the app's
 * code gives them: interaction kinds, the tri-state toggleable node, the magnifier-like overlay
 * node, padding values, the lazy list state its semantics read, nested prefetch, and the edge
 * effects of overscroll (stretch on API 31 and up, glow below).
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.EdgeEffect
import kotlin.coroutines.Continuation

enum class InteractionKind { Press, Hover, Focus }

enum class TriState { On, Off, Indeterminate }

/** Makes the node that draws an indication. */
interface IndicationProvider

/** An accessibility role, by number. */
data class NodeRole(@JvmField val value: Int)

/** A clickable node with a tri-state toggle [mode]. */
class ToggleNode(
  var interaction: InteractionTracker?,
  var indication: IndicationProvider?,
  var focusable: Boolean,
  var enabled: Boolean,
  var label: String?,
  var role: NodeRole,
  var onClick: () -> Unit,
) : NodeBase() {
  var mode = TriState.Off

  fun updateToggle(
    interaction: InteractionTracker?, indication: IndicationProvider?, focusable: Boolean, enabled: Boolean,
    label: String?, role: NodeRole, onClick: () -> Unit,
  ) {
    this.interaction = interaction
    this.indication = indication
    this.focusable = focusable
    this.enabled = enabled
    this.label = label
    this.role = role
    this.onClick = onClick
  }
}

/** Where the overlay shows: a position (a packed [Offset]) in the node. */
fun interface OriginSpec {
  fun center(): Long
}

fun interface AlignmentSpec {
  fun offset(): Long
}

/** How the overlay is shown, and whether the platform can show it. */
fun interface ModeSpec {
  fun isSupported(): Boolean
}

object NodeDefaults {
  @JvmField val defaultSpec = ModeSpec { true }
}

object FloatComparator {
  /** Equal values, or both NaN. */
  @JvmStatic fun equal(a: Float, b: Float) = a == b || (a.isNaN() && b.isNaN())
}

/** The platform overlay (a magnifier) shown over [view] at [density]; it follows the origin. */
class Overlay(@JvmField val view: View, @JvmField val density: Float) {
  @JvmField var position = 0L
}

/** A node that shows an overlay over its view; settings the element resets are kept beside it. */
class OverlayNode(var origin: OriginSpec, var alignment: AlignmentSpec, var mode: ModeSpec) : NodeBase() {
  var ratio = Float.NaN
  var packedSize = Size.UNSPECIFIED
  var radius = Float.NaN
  var useDefaults = true
  var elevation = Float.NaN
  var clipped = true
  var overlay: Overlay? = null
    private set

  /** How many times the overlay was built. */
  var builds = 0
    private set

  /** The view and density the overlay was built for. */
  val view: View? get() = overlay?.view
  val density: Float? get() = overlay?.density

  /** Builds the overlay again, for the node's view and density now. */
  fun invalidateOverlay() {
    overlay = Overlay(NodeViews.requireView(this), BuildersNode.requireLayoutNode(this).currentDensity)
    builds++
  }

  /** Shows the overlay (building it if the mode allows) at the origin moved by the alignment. */
  fun syncState() {
    if (overlay == null && mode.isSupported()) invalidateOverlay()
    overlay?.position = OffsetMath.plus(origin.center(), alignment.offset())
  }
}

object Colors {
  @JvmStatic fun fromArgb(argb: Long): ColorValue = ColorValue(ColorValue.argb(argb.toInt()))
}

/** Padding on each side, in dp. */
data class InsetsValues(val start: Float, val top: Float, val end: Float, val bottom: Float)

object Insets {
  /** The same padding on every side ([mask] marks defaulted arguments). */
  @JvmStatic fun insets(all: Float, mask: Int) = InsetsValues(all, all, all, all)
}

object PaddingUtil {
  @JvmStatic fun startPadding(padding: InsetsValues, direction: LayoutDirection) =
    if (direction == LayoutDirection.Ltr) padding.start else padding.end

  @JvmStatic fun endPadding(padding: InsetsValues, direction: LayoutDirection) =
    if (direction == LayoutDirection.Ltr) padding.end else padding.start
}

/** A lazy list's layout: orientation, offsets, viewport (width high, height low), item size and first visible item. */
class ItemsLayoutInfo(
  @JvmField val orientation: LayoutOrientation,
  @JvmField val startOffset: Int,
  @JvmField val endOffset: Int,
  private val viewportWidth: Int,
  private val viewportHeight: Int,
  @JvmField val itemSize: Int,
) {
  @JvmField var firstVisibleIndex = 0
  @JvmField var firstVisibleOffset = 0

  fun getPackedViewportSize(): Long = (viewportWidth.toLong() shl 32) or (viewportHeight.toLong() and 0xFFFFFFFFL)

  val viewportSize get() = if (orientation == LayoutOrientation.Vertical) viewportHeight else viewportWidth
}

/** A lazy list's scroll state over its layout. */
class LazyItemsState(private val layoutInfo: ItemsLayoutInfo, private val itemCount: Int) {
  fun getLayoutInfo() = layoutInfo

  fun getItemCount() = itemCount

  companion object {
    /** Scrolls so that item [index] (kept within the list) is the first visible one. */
    @JvmStatic
    suspend fun scrollToItem(state: LazyItemsState, index: Int) {
      state.layoutInfo.firstVisibleIndex = index.coerceIn(0, maxOf(0, state.itemCount - 1))
      state.layoutInfo.firstVisibleOffset = 0
    }
  }
}

object ScrollOffsets {
  /** The estimated scroll position: the items before the first visible one at the item size, plus its offset. */
  @JvmStatic fun compute(info: ItemsLayoutInfo, itemCount: Int): Float =
    (minOf(info.firstVisibleIndex, itemCount) * info.itemSize + info.firstVisibleOffset).toFloat()
}

object ScrollLimits {
  /** The furthest the list scrolls: all items at the item size, less the viewport. */
  @JvmStatic fun maxOffset(state: LazyItemsState): Float =
    maxOf(0, state.getItemCount() * state.getLayoutInfo().itemSize - state.getLayoutInfo().viewportSize).toFloat()
}

/** A collection's rows and columns, as accessibility reports them. */
data class GridDimensions(val rows: Int, val columns: Int)

interface CoroutineContinuation : Continuation<Any?>

/** The semantics of a scrollable collection. */
interface ScrollableSemantics {
  fun getScrollPosition(): Float

  fun getViewportSize(): Int

  fun getOffsetRange(): Int

  fun scrollToItem(index: Int, completion: CoroutineContinuation): Any?

  fun getScrollExtent(): Float

  fun getGridDimensions(): GridDimensions
}

/** Whether an item may be prefetched. */
fun interface ItemValidator {
  fun isValid(index: Int): Boolean
}

/** A prefetch request and the item state it is for. */
class RequestContext(@JvmField val target: Any?)

/** Takes the indices to prefetch in a nested list; [count] -1 means the default. */
class IndexedSink(@JvmField val count: Int) {
  @JvmField val accepted = ArrayList<Int>()

  fun accept(index: Int) {
    accepted.add(index)
  }
}

/** A cross-axis alignment of rows and columns. */
open class CrossAxisAlignment

enum class EdgeOrientation { Vertical, Horizontal }

object EdgeEffectApi31 {
  @JvmStatic fun create(context: Context) = EdgeEffect(context, null)

  @JvmStatic fun getDistance(edgeEffect: EdgeEffect) = edgeEffect.distance
}

/** The glow edge effect used below API 31. */
class LegacyEdgeEffect(context: Context) : EdgeEffect(context)

object PackedSizeUtil {
  @JvmStatic fun isEqual(a: Long, b: Long) = a == b
}
