/*
 * Size given as a fraction of a rectangle's smaller side, with equality and hashing based on that
 * fraction alone.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class PercentSize implements RectSizeProvider {
    public final float fraction;

    public PercentSize(float fraction) {
        this.fraction = fraction;
    }

    /**
     * For a 200 by 100 rectangle and fraction 0.25, returns min(200, 100) * 0.25 = 25.
     */
    @Override
    public final float sizeFor(RectF bounds) {
        return Math.min(bounds.width(), bounds.height()) * this.fraction;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PercentSize)) {
            return false;
        }
        // Uses float ==, so two NaN fractions are never equal.
        return this.fraction == ((PercentSize) other).fraction;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.fraction)});
    }

    @Override
    public final String toString() {
        // The percentage is fraction * 100 cast to int, which truncates: 0.125 gives 12.
        return StringBuilders.build(new StringBuilder(), (int) (this.fraction * 100.0F), "%");
    }
}
