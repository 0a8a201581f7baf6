/*
 * Stand-in for the pieces of expo-ui (not here) that the app's code reaches under short names: the
 * scope a function view's content runs in, its event callbacks, and slot rendering.
 */
package unnamed

import expo.modules.ui.SlotView

/** The layout scope a function view's content composes in. */
open class RenderScope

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
  @JvmStatic fun render(slot: SlotView, composer: ComposerLike, changed: Int) {
    composer.startReplaceableGroup(System.identityHashCode(slot))
    slot.Content(composer, changed)
    composer.end(false)
  }
}

/** A scope whose children a mapping decides. */
open class ChildScope : RenderScope()
