/*
 * Tracks whether a laid-out element is visible enough within its container and reports changes
 * through onVisibilityChange. updateVisibility computes the visible fraction from packed bounds
 * and flips visible when it crosses minFraction. Becoming visible with a positive delayMillis
 * launches a DelayedVisibilityTask, while other changes call dispatchVisibility at once, which
 * records the reported state in notifiedVisible. Detach, release and reset cancel any pending
 * timer, set visible to false and report hidden only if visible had been reported. Attach restarts
 * read observation with timerRunnable after disposing any earlier handle.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class VisibilityObserverNode
extends NodeBase
implements LayoutAwareNode,
ObserverAwareNode {
    public long delayMillis;
    public float threshold;
    public Function1 onVisibilityChange;
    public ObserverHandle observeJob;
    public TimerJob timerJob;
    public boolean visible;
    public boolean notifiedVisible;
    public final NodeCallback timerRunnable;
    public VisibleBounds lastConstraints;

    @Override
    public final void onPlaced() {
    }

    @Override
    public final void onRelease() {
        this.cancelAndReset();
    }

    @Override
    public final void onAttach() {
        ObserverHandle observerHandle = this.observeJob;
        if (observerHandle != null) {
            observerHandle.dispose();
        }
        // The previous handle is disposed first, so repeated attaches leave only one observation
        // running.
        this.observeJob = ObserverScope.observeReads(this, this.timerRunnable);
    }

    @Override
    public final void onDetach() {
        ObserverHandle observerHandle = this.observeJob;
        if (observerHandle != null) {
            observerHandle.dispose();
        }
        this.cancelAndReset();
    }

    @Override
    public final void onReset() {
        // cancelAndReset already cancels the timer and clears visible; reset additionally forgets
        // the last bounds.
        this.cancelAndReset();
        CancellableTask task = this.timerJob;
        if (task != null) {
            task.cancel(null);
        }
        this.timerJob = null;
        this.visible = false;
        this.lastConstraints = null;
    }

    public final void updateVisibility(float minFraction, VisibleBounds bounds) {
        this.lastConstraints = bounds;
        // Each packed long holds x or width in the high 32 bits and y or height in the low 32
        // bits.
        long size = bounds.size;
        int width = (int)(size >> 32);
        int height = (int)size;
        long topLeft = bounds.topLeft;
        int left = (int)(topLeft >> 32);
        boolean nowVisible = false;
        // Element edges are clamped into the container's range from 0 to its width or height, so
        // only the on-screen part is counted.
        int visibleLeft = Math.min(Math.max(left, 0), width);
        int top = (int)topLeft;
        int visibleTop = Math.min(Math.max(top, 0), height);
        long bottomRight = bounds.bottomRight;
        int right = (int)(bottomRight >> 32);
        int visibleRight = Math.max(Math.min(right, width), 0);
        int bottom = (int)bottomRight;
        // clipped area divided by the smaller of the container area and the element area
        float fraction = (float)Math.max((Math.max(Math.min(bottom, height), 0) - visibleTop) * (visibleRight - visibleLeft), 0)
                / Math.min(height * width, (bottom - top) * (right - left));
        // Example: in a 100 by 100 container, an element from (50, 0) to (150, 100) shows 50 by
        // 100, giving 5000 / 10000 = 0.5, which is not visible at minFraction 0.5 because the test
        // is strict. The check against 1.0 lets a fully visible element count even when
        // minFraction is 1. When either area is 0 the clipped area is 0 too, the division gives
        // NaN, both tests fail, and the element counts as not visible.
        if (fraction > minFraction || fraction == 1.0f) {
            nowVisible = true;
        }
        // Work happens only when the computed state changes, and any pending delayed report is
        // cancelled first.
        if (nowVisible != this.visible) {
            this.visible = nowVisible;
            CancellableTask task = this.timerJob;
            if (task != null) {
                task.cancel(null);
            }
            this.timerJob = null;
            // If the state changes back to the one already reported, for example hidden again
            // before the delay ran out, the cancelled timer is the only effect and nothing is
            // reported.
            if (nowVisible != this.notifiedVisible) {
                // Only the change to visible waits for the delay; a change to hidden is reported
                // at once.
                if (nowVisible && this.delayMillis > 0L) {
                    this.timerJob = JobLauncher.launch(this.getCoroutineScope(), null, null, new DelayedVisibilityTask(this, null, 3), 3);
                    return;
                }
                this.dispatchVisibility();
            }
        }
    }

    public final void cancelAndReset() {
        CancellableTask task = this.timerJob;
        if (task != null) {
            task.cancel(null);
        }
        this.timerJob = null;
        this.visible = false;
        // Hidden is reported only if visible was reported before, so an element that never reached
        // the callback as visible gets no report.
        if (this.notifiedVisible) {
            this.dispatchVisibility();
        }
    }

    /**
     * The timer is cancelled here as well, so a delayed task cannot report again after a direct
     * dispatch; notifiedVisible is updated only after the callback returns.
     */
    public final void dispatchVisibility() {
        CancellableTask task = this.timerJob;
        if (task != null) {
            task.cancel(null);
        }
        this.timerJob = null;
        this.onVisibilityChange.invoke(this.visible);
        this.notifiedVisible = this.visible;
    }

    public VisibilityObserverNode(long delayMillis, float threshold, Function1 onVisibilityChange) {
        this.delayMillis = delayMillis;
        this.threshold = threshold;
        this.onVisibilityChange = onVisibilityChange;
        this.timerRunnable = new NodeCallback(this, 17);
    }
}
