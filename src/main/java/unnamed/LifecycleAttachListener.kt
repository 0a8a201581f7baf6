/*
 * On attach, ties the view's disposal to its lifecycle owner's lifecycle and publishes the hook
 * through the shared reference.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class LifecycleAttachListener(
    val view: AttachableView,
    val lifecycleHolder: Ref.ObjectRef<LazyFunction>,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        val owner = LifecycleOwnerLookup.find(view)
        if (owner == null) {
            Diagnostics.warn(("View tree for " + view) + " has no ViewTreeLifecycleOwner")
            Assertions.fail()
            return
        }
        val hook = CompositionDisposer.disposeOnDestroy(view, owner.lifecycle)
        lifecycleHolder.element = hook
        // Removing itself after success installs the hook once; on failure the listener stays
        // registered.
        view.removeOnAttachStateChangeListener(this)
    }

    override fun onViewDetachedFromWindow(
        v: View
    ) {
    }
}
