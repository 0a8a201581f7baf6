/*
 * Calls its delegate supplier at most once and returns that value from then on, using
 * double-checked locking on a volatile flag. Only the delegate is serialized, so a deserialized
 * copy starts uninitialized and calls the delegate again.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class MemoizingSupplier implements ValueSupplier, Serializable {
    public final ValueSupplier delegate;
    public transient volatile boolean initialized;
    public transient Object value;
    public transient Object lock = new Object();

    public MemoizingSupplier(ValueSupplier supplier) {
        this.delegate = supplier;
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this.lock) {
                // Checked again under the lock because another thread may have computed the value
                // while this one waited.
                if (!this.initialized) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    // The flag is written after value, so a thread that sees true through the
                    // volatile read also sees the stored value.
                    this.initialized = true;
                    return obj;
                }
            }
        }
        return this.value;
    }

    // The lock is transient, so a deserialized copy needs a new one.
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.lock = new Object();
    }

    @Override
    public final String toString() {
        Object obj;
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        // Shows the returned value once one exists; before that it shows the delegate itself.
        if (this.initialized) {
            StringBuilder sb2 = new StringBuilder("<supplier that returned ");
            sb2.append(this.value);
            sb2.append(">");
            obj = sb2.toString();
        } else {
            obj = this.delegate;
        }
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }
}
