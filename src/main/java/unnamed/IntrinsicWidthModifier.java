package unnamed;

/**
 * Gives the child a fixed width equal to its min or max intrinsic width for the incoming max
 * height, chosen by intrinsicSize.
 */
public final class IntrinsicWidthModifier
extends IntrinsicSizeNode {
    public IntrinsicMode intrinsicSize;
    public boolean enabled;

    @Override
    public final int minIntrinsicWidth(IntrinsicScope scope, IntrinsicChild child, int height) {
        // Min and max intrinsic width report the same value, the chosen mode's width for the height.
        return this.intrinsicSize == IntrinsicMode.Min ? child.minWidthFor(height) : child.maxWidthFor(height);
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicScope scope, IntrinsicChild child, int height) {
        return this.intrinsicSize == IntrinsicMode.Min ? child.minWidthFor(height) : child.maxWidthFor(height);
    }

    @Override
    public final long contentConstraints(IntrinsicChild child, long constraints) {
        int width;
        if (this.intrinsicSize == IntrinsicMode.Min) {
            width = SizeUtil.maxHeight(constraints);
            width = child.minWidthFor(width);
        } else {
            width = SizeUtil.maxHeight(constraints);
            width = child.maxWidthFor(width);
        }
        // A negative intrinsic width is clamped to 0.
        if (width < 0) {
            width = 0;
        }
        if (width < 0) {
            Errors.illegalArgument("width must be >= 0");
        }
        // The width is fixed, and the height is left open from 0 to Integer.MAX_VALUE.
        return ConstraintsUtil.create(width, width, 0, Integer.MAX_VALUE);
    }

    @Override
    public final boolean enforceIncoming() {
        return this.enabled;
    }

    public IntrinsicWidthModifier(int n) {
        super(n);
    }
}
