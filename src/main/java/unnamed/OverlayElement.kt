/*
 * Describes an overlay node and keeps it in sync across recompositions. createNode builds a fresh
 * OverlayNode from the three specs; updateNode snapshots the node's previous values, resets the
 * fixed fields to their NaN, true and packed-constant defaults, assigns the new specs, and
 * invalidates an existing overlay only if some snapshotted value differs from what it now holds.
 * syncState then runs on every update.
 */
package unnamed

class OverlayElement(
    @JvmField val origin: OriginSpec,
    @JvmField val alignment: AlignmentSpec,
    @JvmField val mode: ModeSpec,
) : NodeElementBase<NodeBase>() {

    override fun createNode(): NodeBase {
        return OverlayNode(origin, alignment, mode)
    }

    override fun updateNode(node: NodeBase) {
        val e = node as OverlayNode
        val ratio = e.ratio
        val packedSize = e.packedSize
        val radius = e.radius
        val useDefaults = e.useDefaults
        val elevation = e.elevation
        val clipped = e.clipped
        val previousMode = e.mode
        val previousView = e.view
        // These reads must happen before the assignments below, or the comparison would only see
        // the new values.
        val previousDensity = e.density

        e.origin = origin
        e.ratio = Float.NaN
        e.useDefaults = true
        e.packedSize = 9205357640488583168L
        e.radius = Float.NaN
        e.elevation = Float.NaN
        e.clipped = true
        e.alignment = alignment
        e.mode = mode

        // Read after the new mode is set, then compared with the view and density the node held
        // before.
        val currentView = NodeViews.requireView(e)
        val currentDensity = BuildersNode.requireLayoutNode(e).currentDensity

        // With no overlay yet there is nothing to invalidate, so only syncState runs.
        if (e.overlay != null) {
            val defaults = NodeDefaults.defaultSpec
            // A NaN never equals anything, so the ratio clause reduces to: previous ratio was a
            // number and the new mode is unsupported; e.g. a ratio of 1.5 with an unsupported mode
            // forces invalidation.
            if ((!Float.NaN.isNaN() || !ratio.isNaN()) && Float.NaN != ratio && !mode.isSupported() ||
                9205357640488583168L != packedSize ||
                !FloatComparator.equal(Float.NaN, radius) ||
                !FloatComparator.equal(Float.NaN, elevation) ||
                true != useDefaults ||
                true != clipped ||
                mode != previousMode ||
                currentView != previousView ||
                currentDensity != previousDensity
            ) {
                e.invalidateOverlay()
            }
        }

        e.syncState()
    }

    /**
     * Equality is by identity only, so two elements with equal specs still count as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // The chain multiplies by 31 at each step; 961 is 31 × 31, seeding origin two steps ahead.
        var result = ChainUtil.hashFloat(Float.NaN, origin.hashCode() * 961, 31)
        result = HashHelper.hashBoolean(result, 31, true)
        result = CommonUtils.hashCombineLong(result, 31, 9205357640488583168L)
        result = ChainUtil.hashFloat(Float.NaN, result, 31)
        result = ChainUtil.hashFloat(Float.NaN, result, 31)
        result = HashHelper.hashBoolean(result, 31, true)
        result = (alignment.hashCode() + result) * 31
        return mode.hashCode() + result
    }
}
