/*
 * Describes a ShapedNode as a modifier element. create builds a node from the constructor values,
 * while update first calls writeShared and then applies height and the two callbacks to an
 * existing node itself. The shared* accessors hand the remaining values to the ShapedNodeElement
 * base. equals and hashCode add height and the callbacks to the base result.
 */
package unnamed

internal class ShapeModifierNode(
    val width: Float,
    val height: Float,
    val elevation: Float,
    val radius: Float,
    val minSize: Long,
    val maxSize: Long,
    val startBrush: Brush,
    val endBrush: Brush,
    val onReset: () -> Unit,
    val onChange: (ShapedNode) -> Unit
): ShapedNodeElement<ShapedNode>() {
    override fun create() = ShapedNode(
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

    /**
     * The height check runs before the early return, so a height change is applied and redrawn
     * even when both callbacks are unchanged.
     */
    override fun update(node: ShapedNode) {
        writeShared(node)
        with(node) {
            val delegate = drawDelegate
            if (!DpMath.equal(shapeHeight, height)) {
                shapeHeight = height
                DrawModifierNodes.invalidateDraw(delegate)
            }
            // Callbacks are compared by identity, as in equals, so a new lambda instance always
            // triggers updateCallbacks.
            if (resetCallback === onReset && changeCallback === onChange) return
            resetCallback = onReset
            changeCallback = onChange
            delegate.updateCallbacks()
        }
    }

    /**
     * Uses the same fields as hashCode, so elements that are equal here also hash equal.
     */
    override fun equals(other: Any?): Boolean {
        if (super.equals(other).not()) return false
        if (other !is ShapeModifierNode) return false
        if (!DpMath.equal(this.height, other.height)) return false
        if (this.onReset !== other.onReset) return false
        if (this.onChange !== other.onChange) return false
        return true
    }

    override fun sharedMinSize(): Long = minSize

    override fun sharedWidth(): Float = width

    override fun hashCode(): Int {
        var result = super.hashCode() * 31
        result = ChainUtil.hashStep(height, result, 31)
        result = (onReset.hashCode() + result) * 31
        return onChange.hashCode() + result
    }

    override fun sharedStartBrush(): Brush = startBrush

    override fun sharedMaxSize(): Long = maxSize

    override fun sharedEndBrush(): Brush = endBrush

    override fun sharedRadius(): Float = radius

    override fun sharedElevation(): Float = elevation
}
