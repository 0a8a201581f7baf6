/*
 * Stand-in for the pieces of expo-ui (not here) that the app's code reaches under short names: the
 * scope a function view's content runs in, its event callbacks, and slot rendering.
 */
package unnamed

import expo.modules.ui.SlotView
import expo.modules.ui.textfield.BasicTextFieldProps
import kotlin.reflect.KProperty

/** expo-ui's composable scope: the layout scope (row, column, box) a view's content composes in. */
open class RenderScope(@JvmField val layoutScope: Any? = null) {
  override fun equals(other: Any?) = other != null && other.javaClass == javaClass && (other as RenderScope).layoutScope == layoutScope

  override fun hashCode() = layoutScope.hashCode()
}

/** Sends event [name] to JS through [dispatcher], the value as the body (a map, else under "value"). */
class EventCallback(
  @JvmField val name: String,
  @JvmField val coalescingKey: Function1<Any?, Any?>?,
  private val dispatcher: Function2<String, Map<String, Any?>?, Unit>,
) {
  @Suppress("UNCHECKED_CAST")
  fun dispatch(value: Any?) {
    dispatcher.invoke(name, value as? Map<String, Any?> ?: mapOf("value" to value))
  }
}

/** An event as the content names it: its name and its handler. */
class EventSpec(@JvmField val name: Any?, @JvmField val handler: Any?)

object SlotRenderer {
  @JvmStatic fun render(slot: SlotView, composer: Composer, changed: Int) {
    composer.startReplaceableGroup(System.identityHashCode(slot))
    slot.Content(composer, changed)
    composer.end(false)
  }
}

/** A scope whose children a mapping decides. */
open class ChildScope : RenderScope()

/** expo-ui's modifier registry: a modifier config (a map with "$type") becomes a modifier element. */
object CardDefaults {
  @JvmField val defaults = LinkedHashMap<String, (ModifierChain, Map<String, Any?>) -> ModifierChain>().apply {
    put("padding") { m, c -> m.then("padding", c["all"] ?: c["start"], c["top"], c["end"], c["bottom"]) }
    put("size") { m, c -> m.then("size", c["width"], c["height"]) }
    put("fillMaxWidth") { m, c -> m.then("fillMaxWidth", c["fraction"] ?: 1.0) }
    put("testID") { m, c -> m.then("testID", c["testID"]) }
  }

  /** The configs' modifiers in order; configs of a type the registry does not know are left out. */
  @JvmStatic fun resolveModifiers(
    configs: List<Map<String, Any?>>?, appContext: AppContextRef, scope: RenderScope?, dispatcher: Function2<*, *, *>?,
    composer: Composer, changed: Int,
  ): ModifierChain = (configs ?: emptyList()).fold(EmptyModifier.instance) { chain, config ->
    defaults[config["\$type"]]?.invoke(chain, config) ?: chain
  }
}

/** A view's state that its content reads and its callbacks write (value, focus, hover, press). */
class ValueState(@JvmField var value: Any?)

/** A text field view's style prop (colours, text style, paddings) as its content reads it. */
class TextFieldStyle(@JvmField var value: Any?)

class ShapeSpec(@JvmField var value: Any?)

/** The text field views' style properties: 54-58 of TextField, 63-67 of BasicTextField. */
object TextFieldProperties {
  private class Styles(val colors: Any?, val shape: Any?, val textStyle: Any?, val contentPadding: Any?, val paddings: Any?)

  @JvmField val PROPERTIES: Array<KProperty<*>?> = arrayOfNulls<KProperty<*>>(68).also { properties ->
    listOf(Styles::colors, Styles::shape, Styles::textStyle, Styles::contentPadding, Styles::paddings).forEachIndexed { i, p ->
      properties[54 + i] = p
      properties[63 + i] = p
    }
  }
}

/** expo-ui's text fields: a node with the props, the styles and the four callbacks. */
object TextFieldDecorators {
  @JvmStatic fun render(
    name: String, props: Map<String, Any?>, colors: TextFieldStyle, shape: ShapeSpec, textStyle: TextFieldStyle,
    contentPadding: TextFieldStyle, paddings: TextFieldStyle, onValueChange: Function1<*, *>, onFocusChange: Function1<*, *>,
    onHoverChange: Function1<*, *>, onPressChange: Function1<*, *>, composer: Composer,
  ) = emitNode(composer, name, props + mapOf(
    "colors" to colors.value, "shape" to shape.value, "textStyle" to textStyle.value, "contentPadding" to contentPadding.value,
    "paddings" to paddings.value, "onValueChange" to onValueChange, "onFocusChange" to onFocusChange,
    "onHoverChange" to onHoverChange, "onPressChange" to onPressChange,
  ))

  @JvmStatic fun renderBasicTextField(
    renderer: ComposeChildRenderer, props: BasicTextFieldProps, colors: TextFieldStyle, shape: ShapeSpec,
    textStyle: TextFieldStyle, contentPadding: TextFieldStyle, paddings: TextFieldStyle, onValueChange: Function1<*, *>,
    onFocusChange: Function1<*, *>, onHoverChange: Function1<*, *>, onPressChange: Function1<*, *>, composer: Composer, changed: Int,
  ) = render(
    "BasicTextField", mapOf("value" to props.value, "enabled" to props.enabled, "singleLine" to props.singleLine),
    colors, shape, textStyle, contentPadding, paddings, onValueChange, onFocusChange, onHoverChange, onPressChange, composer,
  )
}
