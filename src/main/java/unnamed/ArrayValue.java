/*
 * Wraps a list as an expression value whose equality, hash and text form all come from that list,
 * so two instances holding equal lists compare equal.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ArrayValue extends ExpressionValue {

    public final ArrayList<? extends Object> values;

    public ArrayValue(ArrayList<? extends Object> values) {
        this.values = values;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // Intrinsics.areEqual also counts two null lists as equal.
            return (other instanceof ArrayValue) && Intrinsics.areEqual(this.values, ((ArrayValue) other).values);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Arr(values=" + this.values + ')';
    }
}
