/*
 * Read-only list iterator whose position lives in a shared IntRef, so the caller sees every move
 * it makes. The cursor holds the index of the last element returned, -1 before the first. Every
 * mutating call throws IllegalStateException.
 */
package unnamed

import kotlin.jvm.internal.Ref

class StateListIterator(
    @JvmField val cursor: Ref.IntRef,
    @JvmField val list: StateList,
) : MutableListIterator<Any?> {

    override fun add(element: Any?) {
        throw IllegalStateException("Cannot modify a state list through an iterator")
    }

    override fun set(element: Any?) {
        throw IllegalStateException("Cannot modify a state list through an iterator")
    }

    override fun remove() {
        throw IllegalStateException("Cannot modify a state list through an iterator")
    }

    override fun hasNext(): Boolean {
        // With itemCount 3 and cursor at 2, the last element has been returned, so there is no
        // next.
        return cursor.element < list.itemCount - 1
    }

    override fun hasPrevious(): Boolean {
        return cursor.element >= 0
    }

    override fun next(): Any? {
        val index = cursor.element + 1
        // Bounds are checked before the cursor moves, so a failed call leaves the position
        // unchanged.
        CommonUtils.checkIndex(index, list.itemCount)
        cursor.element = index
        return list.get(index)
    }

    /**
     * Returns the element at the cursor and then steps back, the mirror of next.
     */
    override fun previous(): Any? {
        val index = cursor.element
        CommonUtils.checkIndex(index, list.itemCount)
        cursor.element = index - 1
        return list.get(index)
    }

    override fun nextIndex(): Int {
        return cursor.element + 1
    }

    override fun previousIndex(): Int {
        return cursor.element
    }
}
