/*
 * Stand-in for expo-modules-core's Compose views (not here): a view whose content is composable,
 * and the holder of a view defined by a composable function, with its props, its child views, its
 * app context and the events it sends to JS.
 */
package expo.modules.kotlin.views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import unnamed.AppContextRef
import unnamed.ComposeChildRenderer
import unnamed.Composer
import unnamed.EventCallback
import unnamed.RenderScope
import unnamed.UiNode

/** A view composed by [Content]; plain child views are emitted as "AndroidView" nodes. */
open class ExpoComposeView<P>(context: Context, val appContext: AppContextRef) : FrameLayout(context) {
  open fun Content(composer: Composer, changed: Int) {}

  /** Composes [view] in a group of its own. */
  fun renderView(view: View, composer: Composer) {
    composer.startReplaceableGroup(System.identityHashCode(view))
    if (view is ExpoComposeView<*>) {
      view.Content(composer, 0)
    } else {
      composer.startReusableNode()
      if (composer.inserting) composer.createNode { UiNode("AndroidView") }
      composer.currentNode().props["view"] = view
      composer.end(true)
    }
    composer.end(false)
  }

  companion object {
    @JvmField val `$stable` = 0
  }
}

/**
 * A view whose content is [content] (renderer, props, composer, changed); [name] is the view's
 * name as JS knows it, and the events it sends reach the app context's JS listener under it.
 */
class ComposeFunctionHolder<P>(
  context: Context,
  appContext: AppContextRef,
  val name: String,
  private val content: Function4<Any?, Any?, Any?, Any?, Any?>,
  var props: P,
) : ExpoComposeView<P>(context, appContext) {
  private val callbacks = HashMap<String, EventCallback>()
  private val scope by lazy { ComposeChildRenderer(this, RenderScope()) }

  val globalEventDispatcher: Function2<String, Map<String, Any?>?, Unit> =
    { event, body -> appContext.jsListener?.invoke(name, event, body) }

  override fun Content(composer: Composer, changed: Int) {
    content.invoke(scope, props, composer, changed)
  }

  fun Child(scope: Any?, index: Int, composer: Any?, changed: Int) = renderView(getChildAt(index), composer as Composer)

  fun Children(scope: Any?, composer: Any?, changed: Int) = Children(scope, null, composer, changed)

  /** Composes the child views that [filter] accepts (all without one). */
  fun Children(scope: Any?, filter: Function1<Any?, Any?>?, composer: Any?, changed: Int) {
    for (i in 0 until childCount) {
      val view = getChildAt(i)
      if (filter == null || filter.invoke(view) == true) renderView(view, composer as Composer)
    }
  }

  /** The callback of event [name], made once; [coalescingKey] is kept with it. */
  fun getOrCreateEventCallback(name: String, coalescingKey: Function1<Any?, Any?>?): Any =
    callbacks.getOrPut(name) { EventCallback(name, coalescingKey, globalEventDispatcher) }
}
