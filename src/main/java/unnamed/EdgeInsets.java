/*
 * Holds four immutable float insets with value semantics: equality compares each side, the hash
 * mixes all four, and toString lists them in left, top, right, bottom order. ZERO is one shared
 * all-zero instance.
 */
package unnamed;

public final class EdgeInsets {
    public static final EdgeInsets ZERO = new EdgeInsets(0f, 0f, 0f, 0f);

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public EdgeInsets(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EdgeInsets)) return false;

        EdgeInsets that = (EdgeInsets) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, so insets
        // that differ only in a zero's sign are unequal.
        return Float.compare(this.left, that.left) == 0
                && Float.compare(this.top, that.top) == 0
                && Float.compare(this.right, that.right) == 0
                && Float.compare(this.bottom, that.bottom) == 0;
    }

    @Override
    public int hashCode() {
        // Starts from left's hash times 31, folds top and right in through ChainUtil.hashStep,
        // then adds bottom's hash without a further multiply.
        int result = Float.hashCode(left) * 31;
        result = ChainUtil.hashStep(top, result, 31);
        result = ChainUtil.hashStep(right, result, 31);
        return Float.hashCode(bottom) + result;
    }

    @Override
    public String toString() {
        return StringFormatter.startBuilder("EdgeInsets(left=", left, ", top=", top, ", right=").append(right).append(", bottom=").append(bottom).append(")").toString();
    }
}
