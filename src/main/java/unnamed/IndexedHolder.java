package unnamed;

/** A value kept with its index. */
public class IndexedHolder {
    public final Object value;
    public final int index;

    public IndexedHolder(Object value, int index) {
        this.value = value;
        this.index = index;
    }
}
