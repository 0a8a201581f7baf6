/*
 * Indexed view over a JavaScript typed array of 8-byte elements. Each element is read from the
 * array when requested, and iteration goes through TypedArrayIterator.
 */
package unnamed;

import expo.modules.kotlin.jni.JavaScriptTypedArray;

import java.util.Iterator;

public final class TypedArrayLongList implements ElementArray, TypedArrayWrapper, RawArrayView {
    public final JavaScriptTypedArray array;

    @Override
    public final int getLength() {
        return array.getLength();
    }

    /**
     * Index 3 reads from byte offset 24. An index below 0 or at least getLength() goes to
     * Errors.indexOutOfBounds, and null is returned only if that call returns.
     */
    @Override
    public final Object get(int index) {
        if (index >= 0 && index < getLength()) {
            // each element occupies 8 bytes
            return array.read8Byte(index * 8);
        }
        Errors.indexOutOfBounds();
        return null;
    }

    public TypedArrayLongList(JavaScriptTypedArray array) {
        this.array = array;
    }

    @Override
    public final JavaScriptTypedArray getTypedArray() {
        return array;
    }

    @Override
    public final Iterator iterator() {
        return new TypedArrayIterator(this);
    }
}
