/*
 * Presents a lazy list state through ScrollableSemantics. It reads position, viewport size and
 * offset range from the state's current layout info, and forwards item scrolls to the state.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ScrollableStateAdapter implements ScrollableSemantics {
    public final LazyItemsState state;

    public final boolean reverseLayout;

    public ScrollableStateAdapter(LazyItemsState state, boolean reverseLayout) {
        this.state = state;
        this.reverseLayout = reverseLayout;
    }

    @Override
    public final float getScrollPosition() {
        LazyItemsState state = this.state;
        return ScrollOffsets.compute(state.getLayoutInfo(), state.getItemCount());
    }

    /**
     * Takes the lower half of the packed size for vertical lists and the upper half otherwise. For
     * example, the packed value (1080 << 32) | 1920 gives 1920 vertically and 1080 horizontally.
     */
    @Override
    public final int getViewportSize() {
        LazyItemsState state = this.state;
        // the packed size holds the width in the upper and the height in the lower 32 bits
        return (int) (state.getLayoutInfo().orientation == LayoutOrientation.Vertical ? state.getLayoutInfo().getPackedViewportSize() & 0xffffffffL : state.getLayoutInfo().getPackedViewportSize() >> 32);
    }

    @Override
    public final int getOffsetRange() {
        LazyItemsState state = this.state;
        // Equals endOffset minus startOffset, so a start of 0 and an end of 1500 give 1500.
        return -state.getLayoutInfo().startOffset + state.getLayoutInfo().endOffset;
    }

    @Override
    public final Object scrollToItem(int index, CoroutineContinuation completion) {
        Object result = LazyItemsState.scrollToItem(this.state, index, completion);
        // Passes the suspension marker through so the caller suspends. Any finished result becomes
        // Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public final float getScrollExtent() {
        return ScrollLimits.maxOffset(this.state);
    }

    /**
     * The two dimensions swap with reverseLayout: 5 items give (5, 1) when reversed and (1, 5)
     * otherwise.
     */
    @Override
    public final GridDimensions getGridDimensions() {
        if (this.reverseLayout) {
            return new GridDimensions(this.state.getItemCount(), 1);
        }
        return new GridDimensions(1, this.state.getItemCount());
    }
}
