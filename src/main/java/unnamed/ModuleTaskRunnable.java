/*
 * Packs one of three deferred calls and its arguments into a Runnable so the call can be posted
 * and run later. Each constructor fixes kind and stores the receiver or reference in target, the
 * two ints in first and second, and the remaining object in extra. run() casts those fields back
 * and dispatches on kind. Fields are final, so a task cannot be retargeted after construction.
 */
package unnamed;

import android.view.View;

import com.facebook.react.fabric.mounting.SurfaceMountingManager;
import com.facebook.react.modules.toast.ToastModule;
import com.swmansion.reanimated.nativeProxy.PseudoSelectorCallback;
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager;

import kotlin.jvm.internal.Ref;

public final class ModuleTaskRunnable implements Runnable {
    // Selects which deferred call run() performs.
    public final int kind;
    public final int first;
    public final int second;
    public final Object target;
    public final Object extra;

    public ModuleTaskRunnable(PseudoSelectorManager pseudoSelectorManager, int first, int second, PseudoSelectorCallback pseudoSelectorCallback) {
        this.kind = 0;
        this.target = pseudoSelectorManager;
        this.first = first;
        this.second = second;
        this.extra = pseudoSelectorCallback;
    }

    /**
     * The message goes into extra, and the two ints are passed back to showWithGravity in the same
     * order they arrive here.
     */
    public ModuleTaskRunnable(ToastModule toastModule, String message, int first, int second) {
        this.kind = 2;
        this.target = toastModule;
        this.first = first;
        this.second = second;
        this.extra = message;
    }

    /**
     * The argument order here matches the order run() passes them to sendAccessibilityEvent, with
     * the reference in target and the view in extra.
     */
    public ModuleTaskRunnable(int first, int second, Ref.IntRef intRef, View view) {
        this.kind = 1;
        this.second = second;
        this.target = intRef;
        this.first = first;
        this.extra = view;
    }

    @Override
    public final void run() {
        // Kind 2 takes the default branch, since only 0 and 1 have their own cases.
        switch (this.kind) {
            case 0:
                // Each cast relies on the constructor that set this kind having stored exactly
                // these types.
                PseudoSelectorManager.updateState((PseudoSelectorManager) this.target, this.first, this.second, (PseudoSelectorCallback) this.extra);
                break;
            case 1:
                SurfaceMountingManager.sendAccessibilityEvent(this.first, this.second, (Ref.IntRef) this.target, (View) this.extra);
                break;
            default:
                ToastModule.showWithGravity((ToastModule) this.target, (String) this.extra, this.first, this.second);
                break;
        }
    }
}
