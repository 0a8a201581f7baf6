package unnamed;

import java.util.Objects;

/**
 * The hashing of CompactHashTable. Each int of entries holds the entry's hash bits above the
 * mask, and within the mask the 1-based index of the next entry in its bucket (0 ends the chain).
 */
public final class CompactHashSupport {
    private CompactHashSupport() {}

    public static int smearedHash(Object key) {
        return 0x1b873593 * Integer.rotateLeft(Objects.hashCode(key) * 0xcc9e2d51, 15);
    }

    /**
     * Unlinks the entry holding key (and value, unless values is null) from its bucket chain and
     * returns its index, or -1 when there is none. The arrays' slots are left for the caller.
     */
    public static int removeEntry(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
        int hash = smearedHash(key);
        int[] buckets = (int[]) table;
        int bucket = hash & mask;
        int previous = -1;
        for (int next = buckets[bucket]; next != 0; ) {
            int i = next - 1;
            int entry = entries[i];
            if ((entry & ~mask) == (hash & ~mask) && Objects.equals(key, keys[i])
                    && (values == null || Objects.equals(value, values[i]))) {
                if (previous == -1) {
                    buckets[bucket] = entry & mask;
                } else {
                    entries[previous] = (entries[previous] & ~mask) | (entry & mask);
                }
                return i;
            }
            previous = i;
            next = entry & mask;
        }
        return -1;
    }
}
