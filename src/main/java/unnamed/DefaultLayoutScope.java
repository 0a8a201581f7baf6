/*
 * Shared default layout scope that returns constants: left-to-right direction, a 1.0 by 1.0 scale
 * snapshot and a packed size with no value set.
 */
package unnamed;

public final class DefaultLayoutScope implements LayoutScope {
    public static final DefaultLayoutScope INSTANCE = new DefaultLayoutScope();
    public static final LayoutDirection LAYOUT_DIRECTION = LayoutDirection.Ltr;

    public static final ScaleSnapshot SIZE = new ScaleSnapshot(1.0f, 1.0f);

    // Both packed 32-bit halves hold NaN, i.e. no size is set.
    @Override
    public long getPackedSize() {
        return 9205357640488583168L;
    }

    @Override
    public LayoutDirection getLayoutDirection() {
        return LAYOUT_DIRECTION;
    }

    @Override
    public ViewSnapshot getSnapshot() {
        return SIZE;
    }
}
