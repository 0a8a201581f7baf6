/*
 * Mutable holder for a child's weight, fill flag and cross-axis alignment, with equals, hashCode
 * and toString built over those three fields.
 */
package unnamed

import kotlin.jvm.internal.Intrinsics

class RowColumnParentData {
    @JvmField
    var weight: Float = 0.0f

    @JvmField
    var fill: Boolean = true

    @JvmField
    var crossAxisAlignment: CrossAxisAlignment? = null

    /**
     * Weights are compared with Float.compareTo, so two NaN weights count as equal while 0.0f and
     * -0.0f do not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RowColumnParentData) return false
        // flowLayoutData is always null on both sides
        return weight.compareTo(other.weight) == 0 &&
                fill == other.fill &&
                crossAxisAlignment == other.crossAxisAlignment &&
                Intrinsics.areEqual(null as Any?, null as Any?)
    }

    override fun hashCode(): Int {
        return (HashHelper.combine(weight.hashCode() * 31, 31, fill) + (crossAxisAlignment?.hashCode() ?: 0)) * 31
    }

    override fun toString(): String {
        return "RowColumnParentData(weight=$weight, fill=$fill, crossAxisAlignment=$crossAxisAlignment, flowLayoutData=null)"
    }
}
