package unnamed;

/** Supplies a value on each call, such as the delegate of MemoizingSupplier. */
public interface ValueSupplier {
    Object get();
}
