/*
 * Stand-in for Material 3 and Compose foundation (not here) under the names the app's code gives
 * them: the colour scheme and its theme local, cards, surfaces, segmented-button parts, text styles,
 * rows and boxes. Each composable emits a node that records its colours, modifier and parts, and
 * composes its content inside it; nothing is drawn.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/** Material colour roles (packed as [ColorValue]). */
class ColorScheme(
  @JvmField val primary: Long,
  @JvmField val onPrimary: Long,
  @JvmField val secondaryContainer: Long,
  @JvmField val onSecondaryContainer: Long,
  @JvmField val surface: Long,
  @JvmField val onSurface: Long,
  @JvmField val surfaceContainerLow: Long,
  @JvmField val surfaceContainerHighest: Long,
  @JvmField val outline: Long,
  @JvmField val outlineVariant: Long,
) {
  /** The content colour that goes on [container], black for a colour the scheme does not hold. */
  fun contentColorFor(container: Long): Long = when (container) {
    primary -> onPrimary
    secondaryContainer -> onSecondaryContainer
    surface, surfaceContainerLow, surfaceContainerHighest -> onSurface
    else -> ColorValue.Black
  }
}

class ThemeValue(@JvmField val value: ColorScheme)

object LocalMaterialTheme {
  private fun c(argb: Long) = ColorValue.argb(argb.toInt())

  @JvmField val lightScheme = ColorScheme(
    c(0xFF6750A4), c(0xFFFFFFFF), c(0xFFE8DEF8), c(0xFF1D192B), c(0xFFFEF7FF),
    c(0xFF1D1B20), c(0xFFF7F2FA), c(0xFFE6E0E9), c(0xFF79747E), c(0xFFCAC4D0),
  )
  @JvmField val themeKey = LocalKey(ThemeValue(lightScheme))
  @JvmField val contentColor = LocalKey(ColorValue.Black)
  @JvmField val textStyle = LocalKey(TextStyleSpec(14f))
}

object ColorResolver {
  @JvmStatic fun resolve(container: Long, composer: Composer): Long =
    (composer.consume(LocalMaterialTheme.themeKey) as ThemeValue).value.contentColorFor(container)
}

/** [android.graphics.Color] props as packed colours. */
object ColorUtils {
  @JvmStatic fun toColorValue(color: android.graphics.Color?): ColorValue? = color?.let { ColorValue(ColorValue.argb(it.toArgb())) }
}

private fun Long.orElse(other: Long) = if (this == ColorValue.unsetColor) other else this

class CardColors(
  @JvmField val containerColor: Long,
  @JvmField val contentColor: Long,
  @JvmField val disabledContainerColor: Long,
  @JvmField val disabledContentColor: Long,
) {
  /** These colours with the given ones in place; an unset one keeps this one's. */
  fun copy(container: Long, content: Long, disabledContainer: Long, disabledContent: Long) = CardColors(
    container.orElse(containerColor), content.orElse(contentColor),
    disabledContainer.orElse(disabledContainerColor), disabledContent.orElse(disabledContentColor),
  )
}

class CardElevation(@JvmField val defaultElevation: Float)

/** A border: its width in dp and its colour. */
open class BorderSpec(@JvmField val width: Float, @JvmField val color: Long) {
  override fun equals(other: Any?) = other is BorderSpec && other.width == width && other.color == color

  override fun hashCode() = width.hashCode() * 31 + color.hashCode()

  override fun toString() = "BorderStroke($width, ${ColorValue(color)})"
}

class BorderStroke(width: Float, color: Long) : BorderSpec(width, color)

object StrokeFactory {
  @JvmStatic fun create(color: Long, width: Float): BorderSpec = BorderStroke(width, color)
}

object BorderStrokeFactory {
  @JvmStatic fun create(color: Long, width: Float) = BorderStroke(width, color)
}

/** The card defaults of the theme; bit 0 of an elevation mask takes the default elevation. */
object CardColorsFactory {
  @JvmStatic fun filledColors(scheme: ColorScheme) = CardColors(
    scheme.surfaceContainerHighest, scheme.onSurface, scheme.surfaceContainerHighest, ColorValue.withAlpha(scheme.onSurface, 0.38f),
  )

  @JvmStatic fun elevatedColors(scheme: ColorScheme) = CardColors(
    scheme.surfaceContainerLow, scheme.onSurface, scheme.surface, ColorValue.withAlpha(scheme.onSurface, 0.38f),
  )

  @JvmStatic fun outlinedColors(scheme: ColorScheme) = CardColors(
    scheme.surface, scheme.onSurface, scheme.surface, ColorValue.withAlpha(scheme.onSurface, 0.38f),
  )

  @JvmStatic fun filledElevation(elevation: Float, mask: Int) = CardElevation(if (mask and 1 != 0) 0f else elevation)

  @JvmStatic fun elevatedElevation(elevation: Float, mask: Int) = CardElevation(if (mask and 1 != 0) 1f else elevation)

  @JvmStatic fun outlinedElevation(elevation: Float, mask: Int) = CardElevation(if (mask and 1 != 0) 0f else elevation)

  @JvmStatic fun defaultBorder(composer: Composer) =
    BorderStroke(1f, (composer.consume(LocalMaterialTheme.themeKey) as ThemeValue).value.outlineVariant)
}

/** The scope of a column's content. */
object ColumnScopeInstance

/** Opens a node group for a node called [name], sets [props] on it, and runs [content] inside. */
fun emitNode(composer: Composer, name: String, props: Map<String, Any?>, content: () -> Unit = {}) {
  composer.startReusableNode()
  if (composer.inserting) composer.createNode { UiNode(name) }
  composer.currentNode().props.putAll(props)
  content()
  composer.end(true)
}

object CardFunctions {
  private fun card(
    kind: String, modifier: ModifierChain, shape: Any?, colors: CardColors, elevation: CardElevation, border: BorderStroke?,
    content: Function3<Any?, Any?, Any?, Any?>, composer: Composer,
  ) {
    composer.startReplaceableGroup(kind.hashCode())
    val props = mapOf(
      "kind" to kind, "modifier" to modifier, "shape" to shape, "containerColor" to colors.containerColor,
      "contentColor" to colors.contentColor, "disabledContentColor" to colors.disabledContentColor,
      "elevation" to elevation.defaultElevation, "border" to border,
    )
    emitNode(composer, "Card", props + ("measurePolicy" to BoxPolicy(BiasAlignment(-1f, -1f)))) {
      composer.provide(mapOf(LocalMaterialTheme.contentColor to colors.contentColor)) {
        content.invoke(ColumnScopeInstance, composer, 6)
      }
    }
    composer.end(false)
  }

  @JvmStatic fun filled(
    modifier: ModifierChain, shape: Any?, colors: CardColors, elevation: CardElevation, border: BorderStroke?,
    content: Function3<Any?, Any?, Any?, Any?>, composer: Composer, changed: Int, defaults: Int,
  ) = card("filled", modifier, shape, colors, elevation, border, content, composer)

  @JvmStatic fun elevated(
    modifier: ModifierChain, shape: Any?, colors: CardColors, elevation: CardElevation,
    content: Function3<Any?, Any?, Any?, Any?>, composer: Composer, changed: Int,
  ) = card("elevated", modifier, shape, colors, elevation, null, content, composer)

  @JvmStatic fun outlined(
    modifier: ModifierChain, shape: Any?, colors: CardColors, elevation: CardElevation, border: BorderStroke?,
    content: Function3<Any?, Any?, Any?, Any?>, composer: Composer, changed: Int,
  ) = card("outlined", modifier, shape, colors, elevation, border, content, composer)
}

/** Text style: its font size in sp. */
class TextStyleSpec(@JvmField val fontSize: Float) {
  override fun equals(other: Any?) = other is TextStyleSpec && other.fontSize == fontSize

  override fun hashCode() = fontSize.hashCode()
}

object TypographyTokens {
  /** The theme's text styles by token: 9 is label large (14 sp). */
  @JvmStatic fun styleOf(composer: Composer, token: Int): TextStyleSpec = when (token) {
    9 -> TextStyleSpec(14f)
    else -> composer.consume(LocalMaterialTheme.textStyle) as TextStyleSpec
  }
}

object TextStyleProvider {
  /** Runs [content] with [style] as the current text style. */
  @JvmStatic fun provide(style: TextStyleSpec, content: Function2<Any?, Any?, Any?>, composer: Composer, changed: Int) {
    composer.provide(mapOf(LocalMaterialTheme.textStyle to style)) { content.invoke(composer, 6) }
  }
}

/** Padding in dp. */
open class PaddingSpec(@JvmField val start: Float, @JvmField val top: Float, @JvmField val end: Float, @JvmField val bottom: Float) {
  override fun equals(other: Any?) =
    other is PaddingSpec && other.start == start && other.top == top && other.end == end && other.bottom == bottom

  override fun hashCode() = listOf(start, top, end, bottom).hashCode()
}

class FixedPadding(start: Float, top: Float, end: Float, bottom: Float) : PaddingSpec(start, top, end, bottom)

object PaddingModifiers {
  @JvmStatic fun padding(modifier: ModifierChain, padding: PaddingSpec) =
    modifier.then("padding", padding.start, padding.top, padding.end, padding.bottom)
}

/** A button's outline shape: its corner radius in dp at the start and the end. */
class ButtonShape(@JvmField val startRadius: Float, @JvmField val endRadius: Float)

object ButtonSizes {
  @JvmField val minWidth = 58f

  @JvmStatic fun minHeight() = 40f
}

object SegmentDefaults {
  @JvmField val contentPadding = FixedPadding(12f, 0f, 12f, 0f)
}

/** A row's content scope: weight gives a child a share of the row's width. */
open class RowScopeBase {
  fun weight(modifier: ModifierChain, weight: Float, fill: Boolean) = modifier.then("weight", weight, fill)
}

class ToggleRowScope : RowScopeBase()

class SelectRowScope : RowScopeBase()

/** Children [space] dp apart; [alignment] (size, layout direction) places a row that has room left. */
class SpacedArrangement(@JvmField val space: Float, @JvmField val rtlMirror: Boolean, @JvmField val alignment: Function2<*, *, *>)

object Alignments {
  @JvmField val rowAlignment: Alignment = BiasAlignment(-1f, -1f)
  @JvmField val boxAlignment = BiasAlignment(0f, 0f)
}

private fun packed(width: Int, height: Int) = (width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL)

private fun loose(constraints: Long) =
  ConstraintsUtil.create(0, ConstraintsUtil.maxWidth(constraints), 0, ConstraintsUtil.maxHeight(constraints))

/** A row: children side by side, [space] px apart, each placed vertically by [alignment]. */
open class RowPolicy(private val space: (DensityScope) -> Int, private val alignment: Alignment) : LayoutPolicy {
  override fun measure(density: DensityScope, measurables: List<Measurable>, constraints: Long): MeasureResult {
    val gap = space(density)
    val placeables = measurables.map { it.measure(loose(constraints)) }
    val width = ConstraintsUtil.constrainWidth(placeables.sumOf { it.width } + gap * (placeables.size - 1).coerceAtLeast(0), constraints)
    val height = ConstraintsUtil.constrainHeight(placeables.maxOfOrNull { it.height } ?: 0, constraints)
    return density.layout(width, height, { scope: PlacementScope ->
      var x = 0
      for (placeable in placeables) {
        val y = alignment.align(packed(0, placeable.height), packed(0, height), density.layoutDirection).toInt()
        PlacementScope.place(scope, placeable, x, y)
        x += placeable.width + gap
      }
    })
  }
}

object RowLayout {
  @JvmStatic fun measurePolicy(arrangement: SpacedArrangement, alignment: Alignment, composer: Composer, changed: Int) =
    RowPolicy({ it.roundToPx(arrangement.space) }, alignment)
}

/** A box: children on top of each other, each placed by [alignment]; the box is as big as the largest. */
class BoxPolicy(private val alignment: Alignment) : LayoutPolicy {
  override fun measure(density: DensityScope, measurables: List<Measurable>, constraints: Long): MeasureResult {
    val placeables = measurables.map { it.measure(loose(constraints)) }
    val width = ConstraintsUtil.constrainWidth(placeables.maxOfOrNull { it.width } ?: 0, constraints)
    val height = ConstraintsUtil.constrainHeight(placeables.maxOfOrNull { it.height } ?: 0, constraints)
    return density.layout(width, height, { scope: PlacementScope ->
      for (placeable in placeables) {
        val at = alignment.align(packed(placeable.width, placeable.height), packed(width, height), density.layoutDirection)
        PlacementScope.place(scope, placeable, (at shr 32).toInt(), at.toInt())
      }
    })
  }
}

object BoxLayout {
  @JvmStatic fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): LayoutPolicy = BoxPolicy(alignment)
}

/** A segmented button's content: icon and label side by side, 8 dp apart, centred vertically. */
class ContentPolicy : RowPolicy({ it.roundToPx(8f) }, BiasAlignment(-1f, 0f))

object ContentPolicies {
  @JvmStatic fun remember(composer: Composer, changed: Int): ContentPolicy {
    val kept = composer.rememberedValue()
    if (kept is ContentPolicy) return kept
    return ContentPolicy().also { composer.updateRememberedValue(it) }
  }
}

/** An interaction: [start] begins one of its [kind] (a press, a focus, a hover), otherwise it ends one. */
class Interaction(@JvmField val start: Boolean, @JvmField val kind: InteractionKind = InteractionKind.Press)

/** A source of interactions, as a flow its collectors follow. */
class InteractionTracker {
  val interactions = MutableSharedFlow<Interaction>(extraBufferCapacity = 16)

  fun tryEmit(interaction: Interaction) = interactions.tryEmit(interaction)
}

object InteractionTrackers {
  /** A new tracker, kept in the slot the caller just read. */
  @JvmStatic fun newTracker(composer: Composer) = InteractionTracker().also { composer.updateRememberedValue(it) }
}

/** Surfaces: a node with the surface's state, colours and border, and its content inside. */
object SurfaceLayout {
  private fun surface(
    composer: Composer, props: Map<String, Any?>, contentColor: Long, content: Function2<Any?, Any?, Any?>,
  ) = emitNode(composer, "Surface", props + ("measurePolicy" to BoxPolicy(BiasAlignment(-1f, -1f)))) {
    composer.provide(mapOf(LocalMaterialTheme.contentColor to contentColor)) { content.invoke(composer, 6) }
  }

  @JvmStatic fun toggleSurface(
    checked: Boolean, onCheckedChange: Function1<*, *>, modifier: ModifierChain, enabled: Boolean, shape: ButtonShape,
    containerColor: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float, border: BorderSpec?,
    interactions: InteractionTracker, content: Function2<Any?, Any?, Any?>, composer: Composer, changed: Int, changed1: Int,
  ) = surface(composer, mapOf(
    "checked" to checked, "onCheckedChange" to onCheckedChange, "modifier" to modifier, "enabled" to enabled,
    "shape" to shape, "containerColor" to containerColor, "contentColor" to contentColor, "border" to border,
    "interactions" to interactions,
  ), contentColor, content)

  @JvmStatic fun clickSurface(
    selected: Boolean, onClick: Function0<*>, modifier: ModifierChain, enabled: Boolean, shape: ButtonShape,
    containerColor: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float, border: BorderSpec?,
    interactions: InteractionTracker, content: Function2<Any?, Any?, Any?>, composer: Composer, changed: Int, changed1: Int,
  ) = surface(composer, mapOf(
    "selected" to selected, "onClick" to onClick, "modifier" to modifier, "enabled" to enabled,
    "shape" to shape, "containerColor" to containerColor, "contentColor" to contentColor, "border" to border,
    "interactions" to interactions,
  ), contentColor, content)
}

/** A lazy list's state: the first visible item and its scroll offset. */
open class RowState(@JvmField var firstVisibleItemIndex: Int, @JvmField var firstVisibleItemScrollOffset: Int = 0) {
  companion object {
    @JvmField val SAVER = StateSaver(
      { state -> (state as RowState).let { listOf(it.firstVisibleItemIndex, it.firstVisibleItemScrollOffset) } },
      { saved -> (saved as List<*>).let { RowState(it[0] as Int, it[1] as Int) } },
    )
  }
}

/** The measure result of a lazy list: the visible items, offsets, scroll state and layout. */
class ListMeasureResult(
  @JvmField val firstVisibleItem: Any?,
  @JvmField val firstVisibleItemScrollOffset: Int,
  @JvmField val canScrollForward: Boolean,
  @JvmField val consumedScroll: Float,
  @JvmField val measureResult: MeasureResult,
  @JvmField val scrollBackAmount: Float,
  @JvmField val remeasureNeeded: Boolean,
  @JvmField val coroutineScope: CoroutineScope,
  @JvmField val density: ViewSnapshot,
  @JvmField val childConstraints: Long,
  @JvmField val viewportStartOffset: Int,
  @JvmField val visibleItemsInfo: List<*>,
  @JvmField val viewportEndOffset: Int,
  @JvmField val totalItemsCount: Int,
  @JvmField val beforeContentPadding: Int,
  @JvmField val orientation: LayoutOrientation,
  @JvmField val afterContentPadding: Int,
  @JvmField val mainAxisItemSpacing: Int,
)

/** A layout result with nothing in it (kind 1: the empty list). */
class MeasureCallback(@JvmField val kind: Int) : MeasureResult(0, 0, null)

object DensityDefaults {
  @JvmStatic fun create(): ViewSnapshot = ScaleSnapshot(1f, 1f)
}
