/*
 * Compares two enum values with the implementer's first and second values, using equality on each
 * position.
 */
package unnamed

interface EnumPairMatcher {
    fun getFirstValue(): Any?

    fun getSecondValue(): Any?

    fun matchesEnumPair(
        other1: Enum<*>?,
        other2: Enum<*>?,
    ): Boolean = other1 == getFirstValue() && other2 == getSecondValue()
}
