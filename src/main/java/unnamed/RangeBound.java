/*
 * A range endpoint chosen by kind: 0 is positive infinity, 1 is negative infinity, and any other
 * kind is a finite bound. A finite bound defers to its endpoint value and to RangeEndpoint. The
 * infinite ones compare only by identity: each equals itself, and 0 lies above and 1 lies below
 * every other endpoint. Formatting enforces the sides, since positive infinity cannot print as a
 * lower bound nor negative infinity as an upper one.
 */
package unnamed;

public final class RangeBound extends RangeEndpoint {

    public static final RangeBound POSITIVE_INFINITY = new RangeBound("", 0);
    public static final RangeBound NEGATIVE_INFINITY = new RangeBound("", 1);
    public final int kind;

    public RangeBound(Comparable endpoint,int kind) {
        super(endpoint);
        this.kind=kind;
    }

    @Override
    public int compareBound(RangeEndpoint o) {
        switch (kind){
            case 0:
                // Equal only to this same instance, so a separately built kind-0 bound still
                // compares as greater.
                return o == this ? 0 : 1;
            case 1:
                return o == this ? 0 : -1;
            default:
                return super.compareBound(o);
        }
    }

    @Override
    public int compareTo(Object o) {
        switch (kind){
            case 0:
                return (RangeEndpoint) o == this ? 0 : 1;
            case 1:
                return (RangeEndpoint) o == this ? 0 : -1;
            default:
                return super.compareTo(o);
        }
    }




    @Override
    public final void describeAsLowerBound(StringBuilder sb) {
        switch (kind){
            case 0:
                throw new AssertionError();
            case 1:
                sb.append("(-∞");
                break;
            default:
                // A finite lower bound prints closed with '[' while the upper bound prints open
                // with ')'. For example, endpoint 5 gives '[5' and '5)'.
                sb.append('[');
                sb.append(endpoint);
                break;
        }

    }

    @Override
    public final void describeAsUpperBound(StringBuilder sb) {
        switch (kind){
            case 0:
                sb.append("+∞)");
                break;
            case 1:
                throw new AssertionError();
            default:
                sb.append(endpoint);
                sb.append(')');
                break;
        }

    }

    @Override
    public final boolean isLessThan(Comparable comparable) {
        switch (kind){
            case 0:
                return false;
            case 1:
                return true;
            default:
        int i = RangeSupport.flags;
        // True when the endpoint is at or below the given value. With endpoint 3, the values 3 and
        // 4 give true and 2 gives false.
        return endpoint.compareTo(comparable) <= 0;}

    }

    @Override
    public Comparable endpointValue() {
        switch (kind){
            case 0:
                throw new IllegalStateException("range unbounded on this side");
            case 1:
                throw new IllegalStateException("range unbounded on this side");
            default:
           return    super.endpointValue();
        }

    }

    @Override
    public final int hashCode() {
        switch (kind){
            case 0:
                // Hashing by identity matches the identity-only comparison of the infinite bounds.
                return System.identityHashCode(this);
            case 1:
                return System.identityHashCode(this);
            default:
        return endpoint.hashCode();
        }

    }

    @Override
    public final String toString() {
        switch (kind){
            case 0:
                return "+∞";
            case 1:
                return "-∞";
            default:
       return    "\\" + endpoint + "/";
        }

    }
}
