/*
 * Lazily yields only the source elements that the predicate accepts, always keeping the next match
 * prefetched in nextItem.
 */
package unnamed

class FilteringIterator(
    val source: Iterator<*>,
    val predicate: ElementFilter
) : Iterator<Any?> {
    var nextItem: Any? = null

    init {
        var matched = false
        while (!matched && source.hasNext()) {
            val item = source.next()
            nextItem = item
            matched = predicate.matches(item)
        }
        if (!matched) {
            nextItem = null
        }
    }

    /**
     * A null in nextItem means exhausted, so an accepted null element also ends iteration.
     */
    override fun hasNext(): Boolean = nextItem != null

    override fun next(): Any? {
        val current = nextItem
        current!!
        while (source.hasNext()) {
            val item: Any? = source.next()
            nextItem = item
            if (predicate.matches(item)) {
                return current
            }
        }
        nextItem = null
        return current
    }
}
