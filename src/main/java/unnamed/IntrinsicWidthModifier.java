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
    public final int minIntrinsicWidth(IntrinsicScope scope, IntrinsicChild child, int n) {
        // Min and max intrinsic width report the same value, the chosen mode's width for height n.
        return this.intrinsicSize == IntrinsicMode.Min ? child.minWidthFor(n) : child.maxWidthFor(n);
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicScope scope, IntrinsicChild child, int n) {
        return this.intrinsicSize == IntrinsicMode.Min ? child.minWidthFor(n) : child.maxWidthFor(n);
    }

    @Override
    public final long contentConstraints(IntrinsicChild child, long l) {
        int n;
        if (this.intrinsicSize == IntrinsicMode.Min) {
            n = SizeUtil.maxHeight(l);
            n = child.minWidthFor(n);
        } else {
            n = SizeUtil.maxHeight(l);
            n = child.maxWidthFor(n);
        }
        // A negative intrinsic width is clamped to 0.
        if (n < 0) {
            n = 0;
        }
        if (n < 0) {
            ArgumentChecks.fail("width must be >= 0");
        }
        // Width is fixed at n, and height is left open from 0 to Integer.MAX_VALUE.
        return ConstraintsUtil.create(n, n, 0, Integer.MAX_VALUE);
    }

    @Override
    public final boolean enforceIncoming() {
        return this.enabled;
    }

    public IntrinsicWidthModifier(int n) {
        super(n);
    }
}
