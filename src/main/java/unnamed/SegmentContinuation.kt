/*
 * Carries SegmentRepository.loadSegments across a suspension: its fields hold values kept between
 * steps, and invokeSuspend hands this object back to loadSegments together with the resumed
 * outcome.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SegmentContinuation(
    @JvmField val owner: SegmentRepository,
    continuationImpl: ContinuationImpl?
) : ContinuationImpl(continuationImpl) {
    @JvmField
    var source: Segment? = null

    @JvmField
    var items: List<*>? = null

    @JvmField
    var index: Int = 0

    var result: Result<Any?> = Result.success(null)

    @JvmField
    var label: Int = 0

    // Stores the resumed value, flags the resume and re-enters the owner's suspended call.
    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        result = outcome
        // Only the sign bit is set, and the other bits of label stay as they were.
        label = label or Int.MIN_VALUE
        return owner.loadSegments(null, 0, 0, null, this)
    }
}
