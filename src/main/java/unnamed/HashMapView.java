/*
 * Set view over a CompactHashTable. Every operation first asks the table for its backing Map; when
 * one exists, the call goes to that Map's entry set or key set. Otherwise the view works directly
 * on the table's own key, value and entry arrays. All changes made through the view write into the
 * shared table.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

// Set view over a compact hash table: index 0 views the entries, any other index the keys.
public final class HashMapView extends AbstractSet {

    public HashMapView(CompactHashTable table, int index) {
        super();
        this.index = index;
        this.map = table;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        // Both views clear the whole table, so clearing the key view also removes every value.
        int i=this.index;
        CompactHashTable table = this.map;
        switch (i) {
            case 0:
                table.clear();
                return;
            default:
                table.clear();
        }
    }

    @Override // java.util.AbstractCollection, java.util.Set
    public final boolean contains(Object obj) {
        int i=this.index;
        CompactHashTable table = this.map;
        switch (i) {
            case 0:
                // A non-null backing map means the table's data now lives in an ordinary Map. Each
                // method then delegates to it.
                Map backing = table.backingMap();
                if (backing != null) {
                    return backing.entrySet().contains(obj);
                }
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    // An entry is present only if its key is found and the stored value equals the
                    // entry's value under Objects.equals. For example, with a→1 stored, (a,1) is
                    // contained but (a,2) is not. A null value matches a stored null.
                    int entryIndex = table.indexOf(entry.getKey());
                    if (entryIndex != -1 && Objects.equals(table.valueArray()[entryIndex], entry.getValue())) {
                        return true;
                    }
                }
                // Objects that are not Map.Entry instances are never contained.
                return false;
            default:
                return table.containsKey(obj);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Set
    public final boolean remove(Object obj) {
        int i=this.index;
        CompactHashTable table = this.map;
        switch (i) {
            case 0:
                Map backing = table.backingMap();
                if (backing != null) {
                    return backing.entrySet().remove(obj);
                }
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    // When the table still needs allocation it holds nothing, so the removal
                    // returns false.
                    if (!table.needsAllocation()) {
                        int mask = table.hashMask();
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        Object hashTable = table.table;
                        Objects.requireNonNull(hashTable);
                        // Removes only when both key and value match. It returns the removed slot
                        // index, or -1 if no such entry exists.
                        int removedIndex = CompactHashSupport.removeEntry(key, value, mask, hashTable, table.entryArray(), table.keyArray(), table.valueArray());
                        if (removedIndex != -1) {
                            // The last entry is moved into the freed slot to keep the arrays
                            // dense. After that the count drops by one, and metadata grows by 32
                            // on each successful removal.
                            table.moveLastEntry(removedIndex, mask);
                            table.entryCount--;
                            table.metadata += 32;
                            return true;
                        }
                    }
                }
                return false;
            default:
                Map backingKeys = table.backingMap();
                if (backingKeys != null) {
                    return backingKeys.keySet().remove(obj);
                }
                // A key removal succeeds when removeKey returns anything other than the ABSENT
                // sentinel.
                return table.removeKey(obj) != CompactHashTable.ABSENT;
        }
    }

    @Override // java.util.Set, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        int i=this.index;
        CompactHashTable table = this.map;
        switch (i) {
            case 0:
                Map backing = table.backingMap();
                // CompactMapIterator gets mode 1 for the entry view and mode 0 for the key view.
                return backing != null ? backing.entrySet().iterator() : new CompactMapIterator(table, 1);
            default:
                Map backingKeys = table.backingMap();
                return backingKeys != null ? backingKeys.keySet().iterator() : new CompactMapIterator(table, 0);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        int i=this.index;
        CompactHashTable table = this.map;
        switch (i) {
            case 0:
                // Both views report the table's size, since each key has exactly one entry.
                return table.size();
            default:
                return table.size();
        }
    }

    public final int index;
    public final CompactHashTable map;
}
