package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A hash map kept in flat arrays: keys and values in insertion order in slots 0 to entryCount - 1,
 * and table, the buckets, holding the 1-based slot of each chain's first entry. A removal moves
 * the last entry into the freed slot. Its key and entry sets are HashMapViews.
 */
public class CompactHashTable extends AbstractMap {
    /** What removeKey returns for a key that is not there. */
    public static final Object ABSENT = new Object();

    public Object table;
    public int[] entries;
    public Object[] keys;
    public Object[] values;
    /** Bits 0-4: log2 of the bucket count; bits 5 up: the count of changes. */
    public int metadata;
    public int entryCount;

    /** This table keeps its entries itself and never hands them over to another map. */
    public Map backingMap() {
        return null;
    }

    public boolean needsAllocation() {
        return table == null;
    }

    public int hashMask() {
        return (1 << (metadata & 31)) - 1;
    }

    public int[] entryArray() {
        return entries;
    }

    public Object[] keyArray() {
        return keys;
    }

    public Object[] valueArray() {
        return values;
    }

    public int indexOf(Object key) {
        if (needsAllocation()) {
            return -1;
        }
        int hash = CompactHashSupport.smearedHash(key);
        int mask = hashMask();
        for (int next = ((int[]) table)[hash & mask]; next != 0; ) {
            int i = next - 1;
            if ((entries[i] & ~mask) == (hash & ~mask) && Objects.equals(key, keys[i])) {
                return i;
            }
            next = entries[i] & mask;
        }
        return -1;
    }

    @Override
    public Object put(Object key, Object value) {
        if (needsAllocation()) {
            allocate(4);
        }
        int i = indexOf(key);
        if (i != -1) {
            Object old = values[i];
            values[i] = value;
            return old;
        }
        if (entryCount == keys.length) {
            allocate(keys.length * 2);
        }
        i = entryCount;
        keys[i] = key;
        values[i] = value;
        link(i, hashMask());
        entryCount++;
        metadata += 32;
        return null;
    }

    /** Sizes the arrays for capacity entries, with twice as many buckets, and relinks every entry. */
    private void allocate(int capacity) {
        keys = keys == null ? new Object[capacity] : Arrays.copyOf(keys, capacity);
        values = values == null ? new Object[capacity] : Arrays.copyOf(values, capacity);
        entries = new int[capacity];
        table = new int[capacity * 2];
        metadata = (metadata & ~31) | Integer.numberOfTrailingZeros(capacity * 2);
        for (int i = 0; i < entryCount; i++) {
            link(i, hashMask());
        }
    }

    private void link(int i, int mask) {
        int hash = CompactHashSupport.smearedHash(keys[i]);
        int[] buckets = (int[]) table;
        entries[i] = (hash & ~mask) | buckets[hash & mask];
        buckets[hash & mask] = i + 1;
    }

    /** Moves the last entry into dstIndex, whose entry was just unlinked, and empties the last slot. */
    public void moveLastEntry(int dstIndex, int mask) {
        int src = entryCount - 1;
        if (dstIndex < src) {
            keys[dstIndex] = keys[src];
            values[dstIndex] = values[src];
            entries[dstIndex] = entries[src];
            // Whatever pointed at the last slot now points at dstIndex.
            int[] buckets = (int[]) table;
            int bucket = CompactHashSupport.smearedHash(keys[dstIndex]) & mask;
            if (buckets[bucket] == src + 1) {
                buckets[bucket] = dstIndex + 1;
            } else {
                int i = buckets[bucket] - 1;
                while ((entries[i] & mask) != src + 1) {
                    i = (entries[i] & mask) - 1;
                }
                entries[i] = (entries[i] & ~mask) | (dstIndex + 1);
            }
        }
        keys[src] = null;
        values[src] = null;
        entries[src] = 0;
    }

    /** Removes key and returns its value, or ABSENT when it is not there. */
    public Object removeKey(Object key) {
        if (needsAllocation()) {
            return ABSENT;
        }
        int mask = hashMask();
        int i = CompactHashSupport.removeEntry(key, null, mask, table, entries, keys, null);
        if (i == -1) {
            return ABSENT;
        }
        Object old = values[i];
        moveLastEntry(i, mask);
        entryCount--;
        metadata += 32;
        return old;
    }

    @Override
    public Object get(Object key) {
        int i = indexOf(key);
        return i == -1 ? null : values[i];
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOf(key) != -1;
    }

    @Override
    public Object remove(Object key) {
        Object old = removeKey(key);
        return old == ABSENT ? null : old;
    }

    @Override
    public void clear() {
        if (needsAllocation()) {
            return;
        }
        metadata += 32;
        Arrays.fill(keys, 0, entryCount, null);
        Arrays.fill(values, 0, entryCount, null);
        Arrays.fill(entries, 0);
        Arrays.fill((int[]) table, 0);
        entryCount = 0;
    }

    @Override
    public int size() {
        return entryCount;
    }

    @Override
    public Set keySet() {
        return new HashMapView(this, 1);
    }

    @Override
    public Set entrySet() {
        return new HashMapView(this, 0);
    }
}
