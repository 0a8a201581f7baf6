/*
 * Stand-in for Material 3 and Compose foundation (not here) under the names the app's code gives
 * them: the colour scheme and its theme local, cards, surfaces, segmented-button parts, text styles,
 * rows and boxes. Each composable emits a node that records its colours, modifier and parts, and
 * composes its content inside it; nothing is drawn.
 */
package unnamed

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
  @JvmStatic fun resolve(container: Long, composer: ComposerLike): Long =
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

class BorderStroke(@JvmField val width: Float, @JvmField val color: Long) {
  override fun equals(other: Any?) = other is BorderStroke && other.width == width && other.color == color

  override fun hashCode() = width.hashCode() * 31 + color.hashCode()

  override fun toString() = "BorderStroke($width, ${ColorValue(color)})"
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

  @JvmStatic fun defaultBorder(composer: ComposerLike) =
    BorderStroke(1f, (composer.consume(LocalMaterialTheme.themeKey) as ThemeValue).value.outlineVariant)
}

/** The scope of a column's content. */
object ColumnScopeInstance

/** Opens a node group for a node called [name], sets [props] on it, and runs [content] inside. */
fun emitNode(composer: ComposerLike, name: String, props: Map<String, Any?>, content: () -> Unit = {}) {
  composer.startReusableNode()
  if (composer.inserting) composer.createNode { UiNode(name) }
  composer.currentNode().props.putAll(props)
  content()
  composer.end(true)
}

object CardFunctions {
  private fun card(
    kind: String, modifier: ModifierChain, shape: Any?, colors: CardColors, elevation: CardElevation, border: BorderStroke?,
    content: Function3<Any?, Any?, Any?, Any?>, composer: ComposerLike,
  ) {
    composer.startReplaceableGroup(kind.hashCode())
    val props = mapOf(
      "kind" to kind, "modifier" to modifier, "shape" to shape, "containerColor" to colors.containerColor,
      "contentColor" to colors.contentColor, "disabledContentColor" to colors.disabledContentColor,
      "elevation" to elevation.defaultElevation, "border" to border,
    )
    emitNode(composer, "Card", props) {
      composer.provide(mapOf(LocalMaterialTheme.contentColor to colors.contentColor)) {
        content.invoke(ColumnScopeInstance, composer, 6)
      }
    }
    composer.end(false)
  }

  @JvmStatic fun filled(
    modifier: ModifierChain, shape: Any?, colors: CardColors, elevation: CardElevation, border: BorderStroke?,
    content: Function3<Any?, Any?, Any?, Any?>, composer: ComposerLike, changed: Int, defaults: Int,
  ) = card("filled", modifier, shape, colors, elevation, border, content, composer)

  @JvmStatic fun elevated(
    modifier: ModifierChain, shape: Any?, colors: CardColors, elevation: CardElevation,
    content: Function3<Any?, Any?, Any?, Any?>, composer: ComposerLike, changed: Int,
  ) = card("elevated", modifier, shape, colors, elevation, null, content, composer)

  @JvmStatic fun outlined(
    modifier: ModifierChain, shape: Any?, colors: CardColors, elevation: CardElevation, border: BorderStroke?,
    content: Function3<Any?, Any?, Any?, Any?>, composer: ComposerLike, changed: Int,
  ) = card("outlined", modifier, shape, colors, elevation, border, content, composer)
}

/** Text style: its font size in sp. */
class TextStyleSpec(@JvmField val fontSize: Float) {
  override fun equals(other: Any?) = other is TextStyleSpec && other.fontSize == fontSize

  override fun hashCode() = fontSize.hashCode()
}

object TypographyTokens {
  /** The theme's text styles by token: 9 is label large (14 sp). */
  @JvmStatic fun styleOf(composer: ComposerLike, token: Int): TextStyleSpec = when (token) {
    9 -> TextStyleSpec(14f)
    else -> composer.consume(LocalMaterialTheme.textStyle) as TextStyleSpec
  }
}

object TextStyleProvider {
  /** Runs [content] with [style] as the current text style. */
  @JvmStatic fun provide(style: TextStyleSpec, content: Function2<Any?, Any?, Any?>, composer: ComposerLike, changed: Int) {
    composer.provide(mapOf(LocalMaterialTheme.textStyle to style)) { content.invoke(composer, 6) }
  }
}
