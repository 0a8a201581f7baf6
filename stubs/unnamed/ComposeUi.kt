/*
 * Stand-in for the pieces of the Compose UI toolkit (not here) that TaskFunction reaches: placing a
 * measured child, key input and focus moves (over the Android views' own focus search), a focusable
 * node's flag, the transform of a node handed to its owner, colours, sizes and paint, packed
 * constraints and measure policies, modifier chains, and the nodes that composables emit, which
 * measure and place their children and are kept where a test can read them (nothing is drawn);
 * and the modifier nodes
 * and elements, read observation, a recording draw scope, layout modifiers and the pointer-input
 * pipeline (changes, hit testing, dispatch along each pointer's path) that the node files reach.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Shader
import android.view.KeyEvent
import android.util.LongSparseArray
import android.view.MotionEvent
import android.view.View
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/** A measured child of [width] x [height], placed at (x, y) and drawn in [zIndex] order. */
open class Placeable {
  @JvmField var x = 0
  @JvmField var y = 0
  @JvmField var zIndex = 0f
  @JvmField var width = 0
  @JvmField var height = 0
}

abstract class PlacementScope {
  /** Pixels per dp of the layout being placed. */
  open val density: Float get() = 1f

  fun roundToPx(dp: Float): Int = Math.round(dp * density)

  companion object {
    @JvmStatic
    fun place(scope: PlacementScope, placeable: Placeable, x: Int, y: Int) {
      placeable.x = x
      placeable.y = y
    }
  }
}

/** A key event as the UI receives it. */
class KeyInput(@JvmField val nativeEvent: KeyEvent)

/** Keys are their Android key codes in the high 32 bits. */
object KeyCodes {
  @JvmStatic fun toKey(keyCode: Int): Long = keyCode.toLong() shl 32
}

object KeyEvents {
  @JvmStatic fun keyOf(event: KeyEvent): Long = KeyCodes.toKey(event.keyCode)
}

object Keys {
  @JvmField val PREVIOUS = KeyCodes.toKey(KeyEvent.KEYCODE_NAVIGATE_PREVIOUS)
  @JvmField val NEXT = KeyCodes.toKey(KeyEvent.KEYCODE_NAVIGATE_NEXT)
  @JvmField val UP = KeyCodes.toKey(KeyEvent.KEYCODE_DPAD_UP)
  @JvmField val DOWN = KeyCodes.toKey(KeyEvent.KEYCODE_DPAD_DOWN)
  @JvmField val TAB = KeyCodes.toKey(KeyEvent.KEYCODE_TAB)

  @JvmStatic fun matches(key: Long, other: Long) = key == other

  /** A structured-field key (RFC 8941): a lowercase letter or '*', then lowercase letters, digits, '_', '-', '.' or '*'. */
  @JvmStatic fun validate(key: String) {
    require(key.isNotEmpty() && (key[0] in 'a'..'z' || key[0] == '*') &&
      key.all { it in 'a'..'z' || it in '0'..'9' || it in "_-.*" }) { "Invalid key: $key" }
  }
}

interface FocusOwner

/** Moves focus from the focused view under [root]: direction 1 is the next one, 2 the previous. */
class FocusOwnerImpl(private val root: View) : FocusOwner {
  fun moveFocus(direction: Int, force: Boolean): Boolean {
    val from = root.findFocus() ?: root
    val to = from.focusSearch(if (direction == 2) View.FOCUS_BACKWARD else View.FOCUS_FORWARD)
    return to?.requestFocus() == true
  }
}

class FocusableNode {
  @JvmField var enabled = false
}

class TransformMatrix(@JvmField val values: FloatArray)

/** Hears of a node's transform changes; its owner is the view hierarchy it is attached to. */
interface TransformOwner {
  fun onTransformChanged(listener: TransformListener, values: FloatArray)
}

interface TransformListener {
  val owner: TransformOwner

  fun isAttached(): Boolean
}

object Owners {
  @JvmStatic fun ownerOf(listener: TransformListener): TransformOwner = listener.owner
}

/** A colour as Compose packs it here: ARGB in the high 32 bits; [unsetColor] is no colour. */
class ColorValue(@JvmField val value: Long) {
  override fun equals(other: Any?) = other is ColorValue && other.value == value

  override fun hashCode() = value.hashCode()

  override fun toString() = "Color(${Integer.toHexString(toArgb(value))})"

  companion object {
    @JvmField val Black: Long = argb(0xFF000000.toInt())
    @JvmField val unsetColor: Long = 0x10L

    @JvmStatic fun argb(color: Int): Long = color.toLong() shl 32

    @JvmStatic fun toArgb(value: Long): Int = (value ushr 32).toInt()

    /** The colour with its alpha replaced by [alpha] (0..1). */
    @JvmStatic fun withAlpha(value: Long, alpha: Float): Long =
      argb(toArgb(value) and 0xFFFFFF or ((alpha.coerceIn(0f, 1f) * 255 + 0.5f).toInt() shl 24))
  }
}

/**
 * A node the content emitted: its name, what its setters set, and the nodes inside it. Measured, it
 * lays its children out with its "measurePolicy"; one without takes its "width" and "height" props.
 */
class UiNode(@JvmField val name: String) : Measurable {
  @JvmField val props = LinkedHashMap<String, Any?>()
  @JvmField var children: List<UiNode> = emptyList()
  @JvmField val placeable = Placeable()
  @JvmField var density = DensityScope()

  override fun measure(constraints: Long): Placeable {
    val policy = props["measurePolicy"] as LayoutPolicy?
    if (policy == null) {
      placeable.width = ConstraintsUtil.constrainWidth(props["width"] as Int? ?: 0, constraints)
      placeable.height = ConstraintsUtil.constrainHeight(props["height"] as Int? ?: 0, constraints)
    } else {
      children.forEach { it.density = density }
      val result = policy.measure(density, children, constraints)
      placeable.width = result.width
      placeable.height = result.height
      result.placeChildren()
    }
    return placeable
  }

  operator fun get(prop: String): Any? = props[prop]

  override fun toString() = "$name$props$children"

  companion object {
    /** The nodes of [group]'s children, each holding the nodes below it. */
    @JvmStatic fun collect(group: Group): List<UiNode> = group.children.flatMap { child ->
      val inner = collect(child)
      child.node?.let { it.children = inner; listOf(it) } ?: inner
    }
  }
}

enum class LayoutDirection { Ltr, Rtl }

enum class LayoutOrientation { Vertical, Horizontal }

/** A child to measure under packed constraints (see [ConstraintsUtil]). */
interface Measurable {
  fun measure(constraints: Long): Placeable
}

/** A measured layout: its size, and [placer] run with a [PlacementScope] to place its children. */
open class MeasureResult(@JvmField val width: Int, @JvmField val height: Int, @JvmField val placer: Function1<*, *>?) {
  @Suppress("UNCHECKED_CAST")
  fun placeChildren() {
    (placer as Function1<PlacementScope, Any?>?)?.invoke(object : PlacementScope() {})
  }
}

/** The measure scope: density (pixels per dp) and layout direction. */
open class DensityScope(@JvmField val density: Float = 1f, val layoutDirection: LayoutDirection = LayoutDirection.Ltr) {
  fun roundToPx(dp: Float): Int = Math.round(dp * density)

  fun layout(width: Int, height: Int, placer: Function1<*, *>?): MeasureResult = MeasureResult(width, height, placer)
}

/** A measure policy: measures the children under the constraints and returns the layout. */
fun interface LayoutPolicy {
  fun measure(density: DensityScope, measurables: List<Measurable>, constraints: Long): MeasureResult
}

/**
 * Packed constraints: min width, max width, min height and max height in 16 bits each, low to high;
 * 0xFFFF (and any size past it) is [INFINITY].
 */
object ConstraintsUtil {
  const val INFINITY = Int.MAX_VALUE
  private const val MAX = 0xFFFF

  private fun pack(size: Int) = (if (size >= MAX) MAX else size.coerceAtLeast(0)).toLong()

  private fun unpack(bits: Long) = (bits and 0xFFFF).toInt().let { if (it == MAX) INFINITY else it }

  @JvmStatic fun create(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long =
    pack(minWidth) or (pack(maxWidth) shl 16) or (pack(minHeight) shl 32) or (pack(maxHeight) shl 48)

  /** The form with defaults: each set bit of [mask] takes 0 for a minimum, [INFINITY] for a maximum. */
  @JvmStatic fun create(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int, mask: Int): Long = create(
    if (mask and 1 != 0) 0 else minWidth,
    if (mask and 2 != 0) INFINITY else maxWidth,
    if (mask and 4 != 0) 0 else minHeight,
    if (mask and 8 != 0) INFINITY else maxHeight,
  )

  @JvmStatic fun createConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int) =
    create(minWidth, maxWidth, minHeight, maxHeight)

  @JvmStatic fun build(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int) =
    create(minWidth, maxWidth, minHeight, maxHeight)

  @JvmStatic fun minWidth(constraints: Long) = unpack(constraints)

  @JvmStatic fun maxWidth(constraints: Long) = unpack(constraints ushr 16)

  @JvmStatic fun minHeight(constraints: Long) = unpack(constraints ushr 32)

  @JvmStatic fun maxHeight(constraints: Long) = unpack(constraints ushr 48)

  /** Grows (or with negative amounts shrinks) every bound by the amounts; infinite ones stay. */
  @JvmStatic fun offset(horizontal: Int, vertical: Int, constraints: Long): Long {
    fun add(size: Int, amount: Int) = if (size == INFINITY) INFINITY else (size + amount).coerceAtLeast(0)
    return create(
      add(minWidth(constraints), horizontal), add(maxWidth(constraints), horizontal),
      add(minHeight(constraints), vertical), add(maxHeight(constraints), vertical),
    )
  }

  @JvmStatic fun constrainWidth(width: Int, constraints: Long) =
    width.coerceIn(minWidth(constraints), maxOf(minWidth(constraints), maxWidth(constraints)))

  @JvmStatic fun constrainHeight(height: Int, constraints: Long) =
    height.coerceIn(minHeight(constraints), maxOf(minHeight(constraints), maxHeight(constraints)))
}

/** Places content of a size in a space (both packed: width in the high 32 bits, height low). */
interface Alignment {
  fun align(size: Long, space: Long, layoutDirection: LayoutDirection): Long
}

/** Density: pixels per dp and the font scale. */
interface ViewSnapshot {
  val density: Float
  val fontScale: Float
}

class ScaleSnapshot(override val density: Float, override val fontScale: Float) : ViewSnapshot

/** What a draw cache is built for: a size, a layout direction and a density. */
interface LayoutScope {
  val packedSize: Long
  val layoutDirection: LayoutDirection
  val snapshot: ViewSnapshot
}

/** A corner radius for a shape of a packed size. */
interface CornerSize {
  fun resolve(packedSize: Long, viewSnapshot: ViewSnapshot): Float
}

/** Sizes in floats: width's bits high, height's low; both NaN is no size. */
object Size {
  const val UNSPECIFIED = 0x7FC000007FC00000L

  @JvmStatic fun pack(width: Float, height: Float): Long =
    (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)

  @JvmStatic fun width(size: Long) = Float.fromBits((size ushr 32).toInt())

  @JvmStatic fun height(size: Long) = Float.fromBits(size.toInt())

  @JvmStatic fun areEqual(a: Long, b: Long) = a == b

  @JvmStatic fun isEmpty(size: Long) = width(size) <= 0f || height(size) <= 0f
}

object SizeUtils {
  /** The shorter side of the size. */
  @JvmStatic fun toFloat(size: Long) = minOf(Math.abs(Size.width(size)), Math.abs(Size.height(size)))
}

/** A paint for an area of a size. */
abstract class Brush {
  abstract fun applyTo(alpha: Float, size: Long, drawScope: DrawScope)
}

class ShaderHolder {
  var shader: Shader? = null
}

/** The paint a brush sets up: colour (packed as [ColorValue]), shader and alpha over an Android Paint. */
class DrawScope(val paint: Paint) {
  val color: Long get() = ColorValue.argb(paint.color)
  val shader: Shader? get() = paint.shader

  fun setColor(color: Long) {
    paint.color = ColorValue.toArgb(color)
  }

  fun setShader(shader: Shader?) {
    paint.shader = shader
  }

  fun setAlpha(alpha: Float) {
    paint.alpha = Math.round(alpha * 255f)
  }
}

class ImageBitmapHandle(@JvmField val bitmap: Bitmap)

object ImageBitmaps {
  @JvmStatic fun toBitmap(image: ImageBitmapHandle): Bitmap = image.bitmap
}

object TileModes {
  /** 0 clamp, 1 repeat, 2 mirror, 3 decal. */
  @JvmStatic fun toAndroid(mode: Int): Shader.TileMode = when (mode) {
    1 -> Shader.TileMode.REPEAT
    2 -> Shader.TileMode.MIRROR
    3 -> Shader.TileMode.DECAL
    else -> Shader.TileMode.CLAMP
  }
}

/** A graphics layer's properties. */
class LayerScope {
  var clip = false
}

object LayerProperties {
  @JvmStatic fun setClip(scope: LayerScope, clip: Boolean) {
    scope.clip = clip
  }
}

/** An alignment line: where two children give a position for it, [merger] picks the one. */
class FunctionHolder(@JvmField val merger: Function2<*, *, *>) {
  @Suppress("UNCHECKED_CAST")
  fun merge(first: Int, second: Int): Int = (merger as Function2<Any?, Any?, Any?>).invoke(first, second) as Int
}

/** Read by the colour value types so the colour constants are set up first. */
object ColorConstants {
  @JvmField val INITIALIZED = 0
}

// ---- Modifier nodes and elements, drawing, layout modifiers, pointer input, touch interop ----

/**
 * A modifier node. Its owner attaches it to a view (with the view's density), which gives it a
 * coroutine scope, and detaches it, which cancels the scope. The invalidation counters record what
 * the node asked to be redone.
 */
abstract class NodeBase {
  private var scope: CoroutineScope? = null
  @JvmField var ownerView: View? = null
  @JvmField var ownerDensity = 1f
  @JvmField var drawInvalidations = 0
  @JvmField var semanticsInvalidations = 0

  val isAttached: Boolean get() = scope != null

  val coroutineScope: CoroutineScope get() = scope ?: throw IllegalStateException("The node is not attached")

  fun coroutineScope(): CoroutineScope = coroutineScope

  fun attach(view: View?, density: Float, context: CoroutineContext) {
    ownerView = view
    ownerDensity = density
    scope = CoroutineScope(context + Job(context[Job]))
    onAttach()
    onAttachNode()
  }

  fun detach() {
    onDetach()
    scope?.cancel()
    scope = null
  }

  open fun onAttach() {}

  open fun onAttachNode() {}

  open fun onDetach() {}

  open fun onReset() {}

  fun invalidateDraw() {
    drawInvalidations++
  }
}

/** A modifier element: creates its node once and updates it on recomposition (either spelling). */
abstract class NodeElementBase<T : NodeBase> {
  open fun create(): T = createNode()

  open fun update(node: T) = updateNode(node)

  open fun createNode(): T = throw UnsupportedOperationException()

  open fun updateNode(node: T) {}
}

object SemanticsInvalidator {
  @JvmStatic fun invalidate(node: NodeBase) {
    node.semanticsInvalidations++
  }
}

object NodeViews {
  @JvmStatic fun requireView(node: NodeBase): View = node.ownerView ?: throw IllegalStateException("The node is not attached to a view")
}

/** The layout node a modifier node sits on. */
class LayoutNodeInfo(@JvmField val currentDensity: Float)

object BuildersNode {
  @JvmStatic fun requireLayoutNode(node: NodeBase) = LayoutNodeInfo(node.ownerDensity)
}

/** Observation of the state reads a block makes: [rerun] runs the block again, as a state change would. */
open class ObservationJob(private val block: Function0<*>?) {
  private var disposed = false

  fun rerun() {
    if (!disposed) block?.invoke()
  }

  fun dispose() {
    disposed = true
  }
}

class ObserverHandle(block: Function0<*>?) : ObservationJob(block)

object ObserverScope {
  /** Runs [block] now and hands back the handle that reruns it while not disposed. */
  @JvmStatic fun observeReads(node: NodeBase, block: Function0<*>?): ObserverHandle = ObserverHandle(block).also { it.rerun() }
}

object ReadObserver {
  @JvmStatic fun observe(node: NodeBase, block: Function0<*>?): ObservationJob = ObserverScope.observeReads(node, block)
}

interface LayoutAwareNode {
  fun onPlaced()
}

interface ObserverAwareNode {
  fun onRelease()
}

/** Where a node sits in its window: sizes and corners packed as two ints, x or width in the high 32 bits. */
class VisibleBounds(@JvmField val size: Long, @JvmField val topLeft: Long, @JvmField val bottomRight: Long)

/** One thing drawn: what, its colour (packed as [ColorValue]), its top left, its size and alpha. */
data class DrawOp(val what: String, val color: Long, val topLeft: Long, val size: Long, val alpha: Float)

/** The canvas of a draw pass of a size (packed as [Size]); it records what is drawn on it. */
class CanvasScope(private val packedSize: Long) {
  @JvmField val drawn = ArrayList<DrawOp>()

  fun getSize(): Long = packedSize

  companion object {
    /** drawRect with its defaults: mask bit 1 leaves topLeft at zero, bit 2 the size the canvas's, bit 3 alpha 1. */
    @JvmStatic
    fun drawRect(scope: DrawingScope, color: Long, topLeft: Long, size: Long, alpha: Float, style: Any?, mask: Int) {
      val canvas = scope.drawContext
      canvas.drawn += DrawOp(
        "rect", color, if (mask and 2 != 0) 0L else topLeft,
        if (mask and 4 != 0) canvas.getSize() else size, if (mask and 8 != 0) 1f else alpha
      )
    }
  }
}

/** A node's draw pass: the content below it, then what the node draws. */
class DrawingScope(size: Long) {
  @JvmField val drawContext = CanvasScope(size)

  fun drawContent() {
    drawContext.drawn += DrawOp("content", 0L, 0L, drawContext.getSize(), 1f)
  }
}

interface DrawingNode {
  fun drawIndication(drawScope: DrawingScope)
}

/** A node that measures its one child. */
interface LayoutModifier {
  fun measure(layoutBuilder: LayoutBuilder, measurable: Measurable, constraints: Long): MeasureResult
}

/** The measure scope a layout modifier gets; its layout places the children at its density. */
class LayoutBuilder(density: Float, layoutDirection: LayoutDirection) : DensityScope(density, layoutDirection) {
  companion object {
    @JvmStatic
    fun layout(builder: LayoutBuilder, width: Int, height: Int, placer: Function1<*, *>?): MeasureResult =
      builder.layout(width, height, { _: PlacementScope ->
        @Suppress("UNCHECKED_CAST")
        (placer as Function1<PlacementScope, Any?>?)?.invoke(object : PlacementScope() {
          override val density = builder.density
        })
      })
  }
}

/** Offsets in floats: x's bits high, y's low. */
object Offset {
  @JvmStatic fun of(x: Float, y: Float): Long = Size.pack(x, y)

  @JvmStatic fun x(offset: Long) = Size.width(offset)

  @JvmStatic fun y(offset: Long) = Size.height(offset)
}

object OffsetMath {
  @JvmStatic fun plus(a: Long, b: Long) = Offset.of(Offset.x(a) + Offset.x(b), Offset.y(a) + Offset.y(b))

  @JvmStatic fun minus(a: Long, b: Long) = Offset.of(Offset.x(a) - Offset.x(b), Offset.y(a) - Offset.y(b))

  @JvmStatic fun scale(offset: Long, factor: Float) = Offset.of(Offset.x(offset) * factor, Offset.y(offset) * factor)
}

object Offsets {
  @JvmStatic fun isEqual(a: Long, b: Long) = a == b
}

/** A pointer's change in one event; positions are packed [Offset]s. */
class InputChange(
  @JvmField val id: Long,
  @JvmField val position: Long,
  @JvmField val pressed: Boolean,
  @JvmField val previousPosition: Long,
  @JvmField val previousPressed: Boolean,
  @JvmField val type: Int,
) {
  private var consumed = false

  fun consume() {
    consumed = true
  }

  fun isConsumed() = consumed
}

object InputChanges {
  @JvmStatic fun changedToDown(change: InputChange) = !change.isConsumed() && !change.previousPressed && change.pressed

  /** The move since the last event; a consumed change has not moved unless [ignoreConsumed]. */
  @JvmStatic fun positionChange(change: InputChange, ignoreConsumed: Boolean): Long =
    if (!ignoreConsumed && change.isConsumed()) 0L else OffsetMath.minus(change.position, change.previousPosition)
}

/** The pointer changes of one motion event, as the platform hands them over. */
class InputEventBatch(@JvmField val changes: List<InputChange>, @JvmField val movementSuppressed: Boolean)

/** Maps a position in the window to the root's coordinates. */
fun interface PositionMapper {
  fun toLocal(position: Long): Long
}

class LongKeyedArray : LongSparseArray<InputChange>()

class ProducedEvent(@JvmField val changes: LongKeyedArray, @JvmField val movementSuppressed: Boolean)

/** Turns a batch into the changes by pointer id, in root coordinates. */
class ChangeProducer {
  fun produce(batch: InputEventBatch, mapper: PositionMapper): ProducedEvent {
    val changes = LongKeyedArray()
    for (c in batch.changes) {
      changes.put(c.id, InputChange(c.id, mapper.toLocal(c.position), c.pressed, mapper.toLocal(c.previousPosition), c.previousPressed, c.type))
    }
    return ProducedEvent(changes, batch.movementSuppressed)
  }
}

/** A pointer-input node: its bounds in root coordinates and the handler of the changes that reach it. */
class PointerNode(
  private val left: Float,
  private val top: Float,
  private val right: Float,
  private val bottom: Float,
  @JvmField val onChange: (InputChange) -> Unit,
) {
  fun contains(position: Long) = Offset.x(position).let { it >= left && it < right } && Offset.y(position).let { it >= top && it < bottom }
}

class HitResults {
  @JvmField val entries = ArrayList<PointerNode>()

  fun clear() = entries.clear()
}

/** The layout tree's pointer-input nodes, outermost first. */
class NodeTree(private val nodes: List<PointerNode>) {
  fun hitTest(position: Long, results: HitResults, type: Int, isTouch: Boolean) {
    nodes.filterTo(results.entries) { it.contains(position) }
  }
}

/** The nodes each pointer went down on; a dispatch hands each change to its pointer's nodes. */
class PathTracker {
  private val paths = HashMap<Long, List<PointerNode>>()

  fun addPath(id: Long, hits: HitResults, isDown: Boolean) {
    paths[id] = hits.entries.toList()
  }

  fun dispatch(event: ProducedEvent, isInBounds: Boolean): Boolean {
    var dispatched = false
    for (i in 0 until event.changes.size()) {
      val change = event.changes.valueAt(i)
      paths[change.id]?.forEach { it.onChange(change); dispatched = true }
      if (!change.pressed) paths.remove(change.id)
    }
    return dispatched
  }
}

/** Whether a touch stream goes to the wrapped view. */
enum class GestureState { Unknown, Dispatching, NotDispatching }

class StateMachine {
  var owner: Any? = null
  var state: GestureState = GestureState.Unknown
}

interface TouchListener

fun interface TouchHandler {
  fun onTouch(event: MotionEvent): Boolean
}

/** A node measured by an intrinsic size of its child. */
abstract class IntrinsicSizeNode(mask: Int) : NodeBase() {
  abstract fun minIntrinsicWidth(scope: IntrinsicScope, child: IntrinsicChild, height: Int): Int

  abstract fun maxIntrinsicWidth(scope: IntrinsicScope, child: IntrinsicChild, height: Int): Int

  abstract fun contentConstraints(child: IntrinsicChild, constraints: Long): Long

  abstract fun enforceIncoming(): Boolean
}

enum class IntrinsicMode { Min, Max }

interface IntrinsicScope

/** A child's intrinsic widths at a height. */
interface IntrinsicChild {
  fun minWidthFor(height: Int): Int

  fun maxWidthFor(height: Int): Int
}

object SizeUtil {
  @JvmStatic fun maxWidth(constraints: Long) = ConstraintsUtil.maxWidth(constraints)

  @JvmStatic fun maxHeight(constraints: Long) = ConstraintsUtil.maxHeight(constraints)
}

/** One element of a modifier: its name and arguments. */
data class ModifierElement(val name: String, val args: List<Any?>)

/** A modifier: its elements in order. */
class ModifierChain(@JvmField val elements: List<ModifierElement>) {
  fun then(name: String, vararg args: Any?) = ModifierChain(elements + ModifierElement(name, args.toList()))

  fun names() = elements.map { it.name }

  override fun equals(other: Any?) = other is ModifierChain && other.elements == elements

  override fun hashCode() = elements.hashCode()

  override fun toString() = "Modifier$elements"
}

object EmptyModifier {
  @JvmField val instance = ModifierChain(emptyList())
}

enum class IntrinsicSizeKind { Min, Max }

object IntrinsicModifiers {
  @JvmStatic fun height(modifier: ModifierChain, kind: IntrinsicSizeKind) = modifier.then("height", kind)
}

object SizeModifiers {
  /** Bit 0 of [mask] leaves the width unset (NaN), bit 1 the height. */
  @JvmStatic fun defaultMinSizeMasked(modifier: ModifierChain, width: Float, height: Float, mask: Int) =
    defaultMinSize(modifier, if (mask and 1 != 0) Float.NaN else width, if (mask and 2 != 0) Float.NaN else height)

  @JvmStatic fun defaultMinSize(modifier: ModifierChain, width: Float, height: Float) = modifier.then("defaultMinSize", width, height)
}

object LayoutModifiers {
  @JvmStatic fun layout(modifier: ModifierChain, measure: Function3<*, *, *, *>) = modifier.then("layout", measure)
}

object Semantics {
  @JvmStatic fun apply(modifier: ModifierChain, mergeDescendants: Boolean, properties: Function1<*, *>) =
    modifier.then("semantics", mergeDescendants, properties)
}

object ModifierMaterializer {
  /** Composed modifiers would be resolved here; the chain has none, so it stays as it is. */
  @JvmStatic fun materialize(composer: Composer, modifier: ModifierChain) = modifier
}

/** A shape that clips and outlines a node. */
interface Shape

class UiNodeFactory {
  companion object
}

object NodeConstructors {
  @JvmField val nodeConstructor: Function0<UiNode> = { UiNode("Layout") }
}

/** Sets a node's property: each setter puts its value under its name. */
object NodeSetters {
  private fun setter(name: String): Function2<UiNode, Any?, Unit> = { node, value -> node.props[name] = value }

  @JvmField val setMeasurePolicy = setter("measurePolicy")
  @JvmField val setLocals = setter("locals")
  @JvmField val setKeyHash = setter("keyHash")
  @JvmField val setModifier = setter("modifier")
}

object NodeUpdater {
  /** Applies [setter] to the current node when the node is new or [value] differs from the kept one. */
  @JvmStatic fun set(composer: Composer, value: Any?, setter: Function2<UiNode, Any?, Unit>) {
    if (composer.rememberedValue() != value || composer.inserting) {
      composer.updateRememberedValue(value)
      setter.invoke(composer.currentNode(), value)
    }
  }

  @JvmStatic fun applyPending(composer: Composer) {}
}
