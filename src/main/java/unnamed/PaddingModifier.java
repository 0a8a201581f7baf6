/*
 * Measures a child with the padding removed from the incoming constraints, then sizes itself to
 * the child plus padding, clamped back into the original constraints.
 */
package unnamed;

public final class PaddingModifier extends NodeBase implements LayoutModifier {
    public float paddingStart;
    public float paddingTop;
    public float paddingEnd;
    public float paddingBottom;
    public boolean shrinkToFit;

    @Override
    public final MeasureResult measure(LayoutBuilder layoutBuilder, Measurable measurable, long constraints) {
        int horizontal = layoutBuilder.roundToPx(this.paddingStart) + layoutBuilder.roundToPx(this.paddingEnd);
        int vertical = layoutBuilder.roundToPx(this.paddingTop) + layoutBuilder.roundToPx(this.paddingBottom);
        Placeable placeable = measurable.measure(ConstraintsUtil.offset(-horizontal, -vertical, constraints));
        // Example: 8px start and end padding with a 100px-wide child gives 116, which
        // constrainWidth then clamps into the original width bounds.
        int width = ConstraintsUtil.constrainWidth(placeable.width + horizontal, constraints);
        int height = ConstraintsUtil.constrainHeight(placeable.height + vertical, constraints);
        InsertFactory insertFactory = new InsertFactory(15, this, placeable);
        return LayoutBuilder.layout(layoutBuilder, width, height, insertFactory);
    }
}
