/*
 * A mutable list iterator over a caller's list, where `direction` picks which of two index
 * conventions is used. Every method branches on that choice, so both conventions report the same
 * `nextIndex` and `previousIndex` for the same start.
 */
package unnamed

// With direction 0 the index points at the last returned element; otherwise it is the cursor position.
class DirectionalListIterator(
    start: Int,
    private val direction: Int,
    private val list: MutableList<Any?>,
) : MutableListIterator<Any?> {
    /**
     * For start 3, direction 1 stores 3 and any other direction stores 2; either way `nextIndex`
     * returns 3.
     */
    private var index: Int = if (direction == 1) start else start - 1

    override fun add(element: Any?) {
        if (direction == 0) {
            // The new element goes after the last returned one and then counts as the last
            // returned element.
            list.add(++index, element)
        } else {
            list.add(index, element)
            index += 1
        }
    }

    override fun hasNext(): Boolean =
        if (direction == 0) index < list.size - 1 else index < list.size

    override fun hasPrevious(): Boolean =
        if (direction == 0) index >= 0 else index > 0

    override fun next(): Any? =
        if (direction == 0) list[++index] else list[index++]

    override fun nextIndex(): Int =
        if (direction == 0) index + 1 else index

    override fun previous(): Any? =
        if (direction == 0) list[index--] else list[--index]

    override fun previousIndex(): Int =
        if (direction == 0) index else index - 1

    /**
     * Direction 0 removes the element at the index and then steps back, while cursor mode steps
     * back first; both remove the element just before the cursor.
     */
    override fun remove() {
        if (direction == 0) {
            list.removeAt(index)
            index -= 1
        } else {
            index -= 1
            list.removeAt(index)
        }
    }

    /**
     * In cursor mode the element just before the cursor is replaced.
     */
    override fun set(element: Any?) {
        list[if (direction == 0) index else index - 1] = element
    }
}
