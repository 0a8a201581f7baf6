/*
 * Wraps a KeyData value so wrappers compare and hash by that key alone; only exact KeyWrapper
 * instances can be equal, and two null keys count as equal.
 */
package unnamed;

import java.util.Objects;

public final class KeyWrapper implements KeyOwner {
    public final KeyData key;

    public KeyWrapper(KeyData keyData) {
        this.key = keyData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != KeyWrapper.class) {
            return false;
        }
        return Objects.equals(this.key, ((KeyWrapper) obj).key);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.key);
    }
}
