/*
 * Read-only collection base: every mutating method throws UnsupportedOperationException, and
 * subclasses supply the contents through size and copyInto. A subclass may also expose a backing
 * array with start and end offsets, which toArray copies directly when the caller's array is too
 * small. toArray() passes a shared zero-length array, so the result is usually a new Object array
 * of exactly the collection's size.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class FixedArrayCollection<E> extends AbstractCollection<E> implements Serializable {
    /**
     * Writes the elements into objectArray starting at index n; toArray always passes 0 and
     * ignores the returned int.
     */
    public abstract int copyInto(int n, Object[] objectArray);

    public int getEndOffset() {
        throw new UnsupportedOperationException();
    }

    public int getStartOffset() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returning null makes toArray fall back to copyInto; a subclass that returns an array must
     * also override both offset getters, which otherwise throw.
     */
    public Object[] getBackingArray() {
        return null;
    }

    @Override
    public final boolean add(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Spliterator<E> spliterator() {
        return Spliterators.spliterator(this, 1296);
    }

    @Override
    public final Object[] toArray(Object[] objectArray) {
        if (objectArray == null) {
            NullPointerException nullPointerException = new NullPointerException();
            throw nullPointerException;
        }
        int size = this.size();
        int length = objectArray.length;
        // When the caller's array is too small and a backing array exists, the range from the
        // start offset up to the end offset is copied into a new array of the caller's array type.
        if (length < size) {
            Object[] backingArray = this.getBackingArray();
            if (backingArray != null) {
                return Arrays.copyOfRange(backingArray, this.getStartOffset(), this.getEndOffset(), objectArray.getClass());
            }
            // Without a backing array, the array is first cut to length 0 so that the grow step
            // copies none of the caller's elements; the result keeps the caller's component type
            // and all its slots are null until copyInto fills them.
            if (length != 0) {
                objectArray = Arrays.copyOf(objectArray, 0);
            }
            objectArray = Arrays.copyOf(objectArray, size);
        } else if (length > size) {
            objectArray[size] = null;
        }
        this.copyInto(0, objectArray);
        return objectArray;
    }

    @Override
    public final Object[] toArray() {
        // For an empty collection the lengths match, so the shared emptyArray itself is returned
        // rather than a new array.
        return this.toArray(emptyArray);
    }

    public static final Object[] emptyArray = new Object[0];
}
