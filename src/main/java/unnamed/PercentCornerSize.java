/*
 * Corner size given as a percentage from 0 to 100 of a size passed in packed form; equality and
 * hashing follow the percent value alone.
 */
package unnamed;

public final class PercentCornerSize implements CornerSize {
    public final float percent;

    public PercentCornerSize(float percent) {
        this.percent = percent;
        // The range is checked after the field is set, so the value is stored even when
        // Errors.illegalArgument is reached.
        if (percent < 0.0f || percent > 100.0f) {
            Errors.illegalArgument("The percent should be in the range of [0, 100]");
        }
    }

    @Override
    public final float resolve(long packedSize, ViewSnapshot viewSnapshot) {
        // Example: percent 25 with toFloat giving 80 resolves to 0.25 times 80, which is 20.
        float flt = SizeUtils.toFloat(packedSize);
        return (this.percent / 100.0f) * flt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PercentCornerSize)) {
            return false;
        }
        PercentCornerSize percentCornerSize = (PercentCornerSize) obj;
        // Float.compare treats 0.0f and -0.0f as different, and hashCode uses the matching Float
        // rule, so equal objects always hash alike.
        return Float.compare(this.percent, percentCornerSize.percent) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.percent);
    }

    @Override
    public final String toString() {
        return CommonUtils.concatWithFloat("CornerSize(size = ", "%)", this.percent);
    }
}
