/*
 * Runnable run when a fragment transition finishes. It writes a verbose log line when
 * FragmentManager allows verbose logging, then tells the operation that the stored transition
 * effect has completed.
 */
package unnamed;

import android.util.Log;

public final class FragmentTransitionRunnable implements Runnable {

    public FragmentTransitionRunnable(SpecialEffectOperation operation, TransitionEffect effect, int index) {
        this.index = index;
        this.operation = operation;
        this.transition = effect;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i=this.index;
        TransitionEffect effect = this.transition;
        SpecialEffectOperation operation = this.operation;
        // Both branches do the same work, so every index value behaves the same way.
        switch (i) {
            case 0:
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                }
                // The log line is written before completeEffect, so it appears ahead of anything
                // the completion triggers.
                operation.completeEffect(effect);
                return;
            default:
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                }
                operation.completeEffect(effect);
        }
    }

    /**
     * Only picks a switch branch. Since the branches are identical, it does not change the result.
     */
    public final int index;
    public final SpecialEffectOperation operation;
    public final TransitionEffect transition;
}
