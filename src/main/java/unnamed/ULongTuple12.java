/*
 * Immutable value of twelve long fields with field-wise equals and hashCode. Both methods visit
 * the fields in the same grouped order, 3, 2, 1, then 6, 5, 4, then 9, 8, 7, then 12, 11, 10,
 * which reverses each run of three. equals returns false at the first field that differs in that
 * order, and hashCode folds the fields into its result in the same sequence.
 */
package unnamed;

import kotlin.ULong;

public final class ULongTuple12 {
    public final long value1;
    public final long value2;
    public final long value3;
    public final long value4;
    public final long value5;
    public final long value6;
    public final long value7;
    public final long value8;
    public final long value9;
    public final long value10;
    public final long value11;
    public final long value12;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // null is rejected before getClass is called, so comparing with null returns false instead
        // of throwing.
        if (object == null) {
            return false;
        }
        Class objectClass = object.getClass();
        // Only an object of exactly this class can be equal; any other class returns false.
        if (ULongTuple12.class != objectClass) {
            return false;
        }
        ULongTuple12 other = (ULongTuple12)object;
        long l = other.value3;
        // reading the constant makes sure ColorConstants is initialized
        int initialized = ColorConstants.INITIALIZED;
        // value3 is compared first, then value2 and value1, then the next group of three in
        // reverse, and so on.
        if (this.value3 != l) {
            return false;
        }
        if (this.value2 != other.value2) {
            return false;
        }
        if (this.value1 != other.value1) {
            return false;
        }
        if (this.value6 != other.value6) {
            return false;
        }
        if (this.value5 != other.value5) {
            return false;
        }
        if (this.value4 != other.value4) {
            return false;
        }
        if (this.value9 != other.value9) {
            return false;
        }
        if (this.value8 != other.value8) {
            return false;
        }
        if (this.value7 != other.value7) {
            return false;
        }
        if (this.value12 != other.value12) {
            return false;
        }
        if (this.value11 != other.value11) {
            return false;
        }
        if (this.value10 != other.value10) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int initialized = ColorConstants.INITIALIZED;
        // The seed is hash(value3) times 31; each combine call takes the running value, 31 and the
        // next field in the same order equals uses, and hash(value10) is added last without
        // another multiplication.
        int n2 = Long.hashCode(this.value3) * 31;
        n2 = CommonUtils.combine(n2, 31, this.value2);
        n2 = CommonUtils.combine(n2, 31, this.value1);
        n2 = CommonUtils.combine(n2, 31, this.value6);
        n2 = CommonUtils.combine(n2, 31, this.value5);
        n2 = CommonUtils.combine(n2, 31, this.value4);
        n2 = CommonUtils.combine(n2, 31, this.value9);
        n2 = CommonUtils.combine(n2, 31, this.value8);
        n2 = CommonUtils.combine(n2, 31, this.value7);
        n2 = CommonUtils.combine(n2, 31, this.value12);
        n2 = CommonUtils.combine(n2, 31, this.value11);
        return Long.hashCode(this.value10) + n2;
    }

    /**
     * Parameters are stored in their natural order from 1 to 12; only equals and hashCode visit
     * the fields in grouped order.
     */
    public ULongTuple12(long value1, long value2, long value3, long value4, long value5, long value6, long value7, long value8, long value9, long value10, long value11, long value12) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
        this.value9 = value9;
        this.value10 = value10;
        this.value11 = value11;
        this.value12 = value12;
    }
}
