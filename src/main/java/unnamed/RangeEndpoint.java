package unnamed;

/**
 * One end of a range: a finite endpoint or one of RangeBound's two infinities. Finite ends order
 * by their endpoints; every finite end lies above -∞ and below +∞.
 */
public abstract class RangeEndpoint implements Comparable {
    public final Comparable endpoint;

    public RangeEndpoint(Comparable endpoint) {
        this.endpoint = endpoint;
    }

    public int compareBound(RangeEndpoint other) {
        if (other == RangeBound.POSITIVE_INFINITY) {
            return -1;
        }
        if (other == RangeBound.NEGATIVE_INFINITY) {
            return 1;
        }
        return endpoint.compareTo(other.endpoint);
    }

    @Override
    public int compareTo(Object other) {
        return compareBound((RangeEndpoint) other);
    }

    /** Equal ends compare as 0; an infinity equals only itself. */
    @Override
    public boolean equals(Object other) {
        return other instanceof RangeEndpoint && compareTo(other) == 0;
    }

    public abstract void describeAsLowerBound(StringBuilder sb);

    public abstract void describeAsUpperBound(StringBuilder sb);

    public abstract boolean isLessThan(Comparable value);

    public Comparable endpointValue() {
        return endpoint;
    }
}
