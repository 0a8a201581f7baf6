/*
 * Value object around an int, equal and hashed by that int alone, plus a shared list of eight
 * predefined instances.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AwbMode {
    /**
     * List order is 0, 1, 6, 5, 2, 3, 8, 7, not ascending, so an instance's position in ALL is not
     * its value.
     */
    public static final List ALL = CollectionsKt.listOf(new AwbMode[]{new AwbMode(0), new AwbMode(1), new AwbMode(6), new AwbMode(5),
            new AwbMode(2), new AwbMode(3), new AwbMode(8), new AwbMode(7)});
    public final int value;

    public AwbMode(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        return ((obj instanceof AwbMode) && this.value == ((AwbMode) obj).value);
    }

    @Override
    public final int hashCode() {
        return this.value;
    }

    @Override
    public final String toString() {
        return Util.concat("AwbMode(value=", this.value, ')');
    }
}
