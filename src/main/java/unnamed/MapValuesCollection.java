/*
 * Live view of a TrieMap's values: size, lookup and clear go straight to the map, adding is
 * refused, and iteration walks the map itself.
 */
package unnamed;

import java.util.Iterator;

import kotlin.collections.AbstractMutableCollection;

public final class MapValuesCollection extends AbstractMutableCollection {
    public final TrieMap map;

    public MapValuesCollection(TrieMap map) {
        this.map = map;
    }

    @Override
    public final int getSize() {
        return this.map.size();
    }

    @Override
    public final boolean contains(Object element) {
        return this.map.containsValue(element);
    }

    /**
     * A value cannot be added without a key, so adding always throws.
     */
    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    /**
     * Each call builds a fresh array of eight value node iterators, which it hands with the map to
     * TrieMapValuesIterator.
     */
    @Override
    public final Iterator iterator() {
        final TrieMap map = this.map;
        final TrieNodeIterator[] operations = new TrieNodeIterator[8];
        for (int i = 0; i < 8; ++i) {
            operations[i] = new TrieNodeValueIterator(2);
        }
        return new TrieMapValuesIterator(map, operations);
    }
}
