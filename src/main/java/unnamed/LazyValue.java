/*
 * Computes a value once on first access through an Initializer and then returns the stored result,
 * dropping the initializer after use.
 */
package unnamed;

public final class LazyValue implements ValueGetter {
    public volatile Initializer initializer;
    public volatile Object value;
    public static final Object UNINITIALIZED;

    static {
        Object obj = new Object();
        UNINITIALIZED = obj;
    }

    public LazyValue(Initializer initializer) {
        this.value = UNINITIALIZED;
        this.initializer = initializer;
    }

    @Override
    public final Object get() {
        Object initialized = this.value;
        // UNINITIALIZED is a private sentinel object, so a null result from the initializer still
        // counts as computed.
        if (initialized == UNINITIALIZED) {
            Initializer initializer = this.initializer;
            if (initializer == null) {
                return this.value;
            }
            this.value = initialized = initializer.get();
            // Clearing the initializer lets it be garbage-collected once the value is stored.
            this.initializer = null;
        }
        return initialized;
    }

}
