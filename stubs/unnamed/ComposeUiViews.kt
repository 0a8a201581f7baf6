/*
 * Stand-in for Compose UI's compose view (AbstractComposeView, not here) and the pieces of its
 * view composition strategies: the listeners and observers that dispose the composition.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.view.View

/** A view holding a composition, until it is disposed. */
open class ComposeHost(context: Context) : View(context) {
  var isDisposed = false
    private set

  fun disposeComposition() {
    isDisposed = true
  }
}

open class AttachableView(context: Context) : ComposeHost(context)

/** A strategy: the action that installs it on a view gives back the action that uninstalls it. */
interface AttachStrategy : ActionFactory

/** DisposeOnDetachedFromWindow's listener (kind 0): a detach disposes the composition. */
class AttachListener(private val view: ComposeHost, private val kind: Int) : View.OnAttachStateChangeListener {
  override fun onViewAttachedToWindow(v: View) {}

  override fun onViewDetachedFromWindow(v: View) = view.disposeComposition()
}

/** DisposeOnLifecycleDestroyed's observer (kind 2): ON_DESTROY disposes the composition. */
class DisposeObserver(private val view: ComposeHost, private val kind: Int) : LifecycleEventObserver {
  override fun onStateChanged(owner: LifecycleOwnerHandle?, event: LifecycleEvent) {
    if (event == LifecycleEvent.ON_DESTROY) view.disposeComposition()
  }
}

/** An uninstall action: kind 1 removes an attach listener from a view, kind 3 an observer from a lifecycle. */
class LazyFunction(private val kind: Int, private val target: Any, private val listener: Any) : () -> Unit {
  override fun invoke() {
    if (kind == 1) {
      (target as View).removeOnAttachStateChangeListener(listener as View.OnAttachStateChangeListener)
    } else {
      (target as LifecycleHandle).removeObserver(listener)
    }
  }
}

object ErrorMessages {
  /** Throws IllegalStateException with the message prefix + first + middle + second + suffix. */
  @JvmStatic fun illegalState(first: Any?, middle: String, second: Any?, suffix: String, prefix: String): Nothing =
    throw IllegalStateException(prefix + first + middle + second + suffix)
}

object Diagnostics {
  @JvmStatic fun warn(message: String) {
    Log.w("Compose", message)
  }
}

object Assertions {
  @JvmStatic fun fail(): Nothing = throw IllegalStateException()
}

/** BiasAlignment.Horizontal: a bias from -1 (start) to 1 (end), mirrored outside Ltr. */
class Bias1D(@JvmField val bias: Float) {
  fun align(size: Int, space: Int, layoutDirection: LayoutDirection): Int =
    Math.round((space - size) / 2f * (1 + if (layoutDirection == LayoutDirection.Ltr) bias else -bias))
}

/** BiasAlignment.Vertical: a bias from -1 (top) to 1 (bottom). */
class Bias1DHalf(@JvmField val bias: Float) {
  fun align(size: Int, space: Int): Int = Math.round((space - size) / 2f * (1 + bias))
}
