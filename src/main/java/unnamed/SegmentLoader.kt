/*
 * Declares loading from a list at an index under an explicit continuation, slice lookup by index
 * and offset, and release by index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal interface SegmentLoader {
    fun load(
        items: List<*>,
        index: Int,
        config: LoadConfig,
        start: Int,
        count: Int,
        flags: Int,
        continuation: ContinuationImpl
    ): Any?

    fun segmentAt(index: Int, offset: Int): SegmentSlice?

    fun release(index: Int)
}
