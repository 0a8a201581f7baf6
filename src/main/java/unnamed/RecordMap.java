/*
 * A subclass of IndexedHolder that adds no behavior and passes its value and index straight to the
 * superclass.
 */
package unnamed;

public final class RecordMap extends IndexedHolder {
    public RecordMap(Object value, int index) {
        super(value, index);
    }
}
