/*
 * Immutable value of four long fields, with equals and hashCode computed over all four in
 * declaration order.
 */
package unnamed;

import kotlin.ULong;

public final class ULongQuadruple {
    public final long first;
    public final long second;
    public final long third;
    public final long fourth;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // instanceof also rejects null, which returns false; because the class is final, no
        // subclass instance can pass this test.
        if (object instanceof ULongQuadruple) {
            ULongQuadruple other = (ULongQuadruple)object;
            long l = other.first;
            // reading the constant makes sure ColorConstants is initialized
            int initialized = ColorConstants.INITIALIZED;
            // Fields are compared as raw long bits in declaration order, and the first mismatch
            // returns false.
            if (this.first != l) {
                return false;
            }
            if (this.second != other.second) {
                return false;
            }
            if (this.third != other.third) {
                return false;
            }
            if (this.fourth != other.fourth) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int initialized = ColorConstants.INITIALIZED;
        // The hash starts as hash(first) times 31, each CommonUtils.combine call takes the running
        // value, 31 and the next field, and hash(fourth) is added last with no further
        // multiplication.
        int n2 = CommonUtils.combine(CommonUtils.combine(Long.hashCode(this.first) * 31, 31, this.second), 31, this.third);
        return Long.hashCode(this.fourth) + n2;
    }

    public ULongQuadruple(long first, long second, long third, long fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
