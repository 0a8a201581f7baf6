/*
 * Pairs a lower and an upper InsetsValue. The pair is either given directly or converted from a
 * platform WindowInsetsAnimation.Bounds, and toString prints both.
 */
package unnamed;

import android.view.WindowInsetsAnimation;

public final class InsetsAnimationBounds {
    public final InsetsValue lowerBound;
    public final InsetsValue upperBound;

    public InsetsAnimationBounds(InsetsValue lowerBound, InsetsValue upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    /**
     * Each bound of the platform object is converted separately with InsetsValue.of, lower first.
     */
    public InsetsAnimationBounds(WindowInsetsAnimation.Bounds bounds) {
        this(InsetsValue.of(bounds.getLowerBound()), InsetsValue.of(bounds.getUpperBound()));
    }

    @Override
    public String toString() {
        return "Bounds{lower=" + lowerBound + " upper=" + upperBound + "}";
    }
}
