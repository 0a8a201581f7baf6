package unnamed

/**
 * Equality and hash use only height, onReset and onChange besides super, so other values changing
 * alone keep two instances equal.
 */
internal class ShapeModifierNode(
    val width: Float,
    val height: Float,
    val elevation: Float,
    val radius: Float,
    val minSize: Long,
    val maxSize: Long,
    val startBrush: k2a,
    val endBrush: k2a,
    val onReset: () -> Unit,
    val onChange: (lw2) -> Unit
): mj0<lw2>() {
    override fun a() = lw2(
        height,
        width,
        elevation,
        radius,
        minSize,
        maxSize,
        startBrush,
        endBrush,
        onReset,
        onChange
    )

    override fun e(node: lw2) {
        n(node)
        with(node) {
            val delegate = N0
            if (!k33.b(L0, height)) {
                L0 = height
                avd.a(delegate)
            }
            // Callbacks are compared by identity, as in equals, so a new lambda instance always
            // triggers j1.
            if (J0 === onReset && K0 === onChange) return
            J0 = onReset
            K0 = onChange
            delegate.j1()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (super.equals(other).not()) return false
        if (other !is ShapeModifierNode) return false
        if (!k33.b(this.height, other.height)) return false
        if (this.onReset !== other.onReset) return false
        if (this.onChange !== other.onChange) return false
        return true
    }

    override fun g(): Long = minSize

    override fun h(): Float = width

    override fun hashCode(): Int {
        var result = super.hashCode() * 31
        result = ChainUtil.hashStep(height, result, 31)
        result = (onReset.hashCode() + result) * 31
        return onChange.hashCode() + result
    }

    override fun i(): k2a = startBrush

    override fun j(): Long = maxSize

    override fun k(): k2a = endBrush

    override fun l(): Float = radius

    override fun m(): Float = elevation
}
