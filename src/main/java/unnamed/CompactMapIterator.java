package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a CompactHashTable's slots in order: kind 1 gives its entries, kind 0 its keys. */
public final class CompactMapIterator implements Iterator {
    private final CompactHashTable table;
    private final int kind;
    private int next;
    private int current = -1;

    public CompactMapIterator(CompactHashTable table, int kind) {
        this.table = table;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return next < table.entryCount;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        current = next++;
        Object key = table.keys[current];
        return kind == 1 ? new AbstractMap.SimpleImmutableEntry(key, table.values[current]) : key;
    }

    /** The last entry moves into the removed slot, so that slot is visited next. */
    @Override
    public void remove() {
        if (current < 0) {
            throw new IllegalStateException();
        }
        table.removeKey(table.keys[current]);
        next = current;
        current = -1;
    }
}
