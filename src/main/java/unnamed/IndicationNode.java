/*
 * Draw node that paints a translucent black rectangle over its content to show interaction state.
 * The rectangle is strongest while isPressed is set, lighter while hovered or focused, and absent
 * otherwise. When the node is attached, it launches an IndicationLoop with this node in the node's
 * coroutine scope.
 */
package unnamed;

public final class IndicationNode extends NodeBase implements DrawingNode {
    public boolean isPressed;
    public boolean isHovered;
    public boolean isFocused;
    public final InteractionTracker interactionSource;

    public IndicationNode(InteractionTracker interactionSource) {
        this.interactionSource = interactionSource;
    }

    @Override
    public final void drawIndication(DrawingScope drawScope) {
        // Content is drawn first so the overlay sits on top. The press check comes first, so press
        // wins over hover and focus.
        drawScope.drawContent();
        CanvasScope drawContext = drawScope.drawContext;
        if (isPressed) {
            // Use black with 0.3f alpha for press state
            CanvasScope.drawRect(drawScope, ColorValue.withAlpha(ColorValue.Black, 0.3f), 0L, drawContext.getSize(),
                    0.0f, null, 122);
        } else if (isHovered || isFocused) {
            // Use black with 0.1f alpha for focused/hovered states
            CanvasScope.drawRect(drawScope, ColorValue.withAlpha(ColorValue.Black, 0.1f), 0L, drawContext.getSize(),
                    0.0f, null, 122);
        }
    }

    @Override
    public final void onAttachNode() {
        // Launched on attach so the loop runs inside the node's coroutine scope.
        Launcher.launch(coroutineScope(), null, null, new IndicationLoop(this, null), 3);
    }
}
