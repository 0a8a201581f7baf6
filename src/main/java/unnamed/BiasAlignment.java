/*
 * Places a child of a given size inside a larger space and returns the child's offset. Sizes and
 * offsets are packed into a long, with width in the high 32 bits and height in the low 32 bits. A
 * bias of -1 puts the child at the start, 0 centres it and 1 puts it at the end. The horizontal
 * bias is negated whenever the layout direction is not Ltr.
 */
package unnamed;

public final class BiasAlignment implements Alignment {
    public final float horizontalBias;
    public final float verticalBias;

    public BiasAlignment(float horizontalBias, float verticalBias) {
        this.horizontalBias = horizontalBias;
        this.verticalBias = verticalBias;
    }

    @Override
    public final long align(long size, long space, LayoutDirection layoutDirection) {
        // Half of the free height, taken from the low 32 bits. If the child is taller than the
        // space this is negative, so the child is shifted up.
        float halfHeight = ((int) (space & 4294967295L) - (int) (size & 4294967295L)) / 2.0f;
        LayoutDirection ltr = LayoutDirection.Ltr;
        float bias = this.horizontalBias;
        // Example: with space width 100, child width 40 and bias 0.5, the half gap is 30. In Ltr
        // the offset is (0.5+1)*30 = 45. In any other direction it is (-0.5+1)*30 = 15.
        float x = ((layoutDirection != ltr ? bias * -1.0f : bias) + 1.0f)
                * (((int) (space >> 32) - (int) (size >> 32)) / 2.0f);
        float y = (1.0f + this.verticalBias) * halfHeight;
        int round = Math.round(x);
        // Each offset is rounded separately. The y value is masked to 32 bits so a negative y
        // cannot spill into the x half.
        return Math.round(y) & 4294967295L | (long) round << 32;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BiasAlignment)) {
            return false;
        }
        BiasAlignment biasAlignment = (BiasAlignment) other;
        return Float.compare(this.horizontalBias, biasAlignment.horizontalBias) == 0 &&
               Float.compare(this.verticalBias, biasAlignment.verticalBias) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.verticalBias) + (Float.hashCode(this.horizontalBias) * 31);
    }

    @Override
    public final String toString() {
        return CommonUtils.concatWithFloats("BiasAlignment(horizontalBias=", this.horizontalBias,
                                           ", verticalBias=", this.verticalBias, ")");
    }
}
