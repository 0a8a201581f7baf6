/*
 * Function4 that renders a text field from a child renderer, props, a Composer and a changed mask.
 * kind 0 treats props as TextFieldProps and calls CursorHelper.renderTextField; any other kind
 * treats them as BasicTextFieldProps and calls TextFieldDecorators.renderBasicTextField. Both
 * branches null-check the style fields with their KProperty entries. They then remember four
 * ToggleCallback objects that bind the renderer to the value, focus, hover and pressed states, and
 * pass the style fields and callbacks on.
 */
package unnamed;

import expo.modules.ui.textfield.BasicTextFieldProps;
import expo.modules.ui.textfield.TextFieldProps;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.reflect.KProperty;

public final class TextFieldRenderer implements Function4 {
    public final ValueState focusState;
    public final ValueState hoverState;
    /**
     * Chooses the branch and the ToggleCallback variants: 3 to 6 for kind 0, and 7 to 10 for any
     * other kind.
     */
    public final int kind;
    public final ValueState pressedState;
    public final TextFieldStyle colors;
    public final ShapeSpec shape;
    public final TextFieldStyle textStyle;
    public final TextFieldStyle contentPadding;
    public final TextFieldStyle paddings;
    public final ValueState valueState;

    public TextFieldRenderer(ValueState valueState, ValueState focusState, ValueState hoverState, ValueState pressedState, 
                            TextFieldStyle colors, ShapeSpec shape, TextFieldStyle textStyle, 
                            TextFieldStyle contentPadding, TextFieldStyle paddings, int kind) {
        this.kind = kind;
        this.valueState = valueState;
        this.focusState = focusState;
        this.hoverState = hoverState;
        this.pressedState = pressedState;
        this.colors = colors;
        this.shape = shape;
        this.textStyle = textStyle;
        this.contentPadding = contentPadding;
        this.paddings = paddings;
    }

    @Override
    public final Object invoke(Object componentRenderer, Object props, Object composer, Object key) {
        int kind = this.kind;
        EmptySlot emptyKey = ComposerEmpty.EMPTY;
        ValueState valState = this.valueState;
        ValueState focState = this.focusState;
        ValueState hovState = this.hoverState;
        ValueState presState = this.pressedState;
        
        if (kind == 0) {
            ComposeChildRenderer renderer = (ComposeChildRenderer) componentRenderer;
            TextFieldProps textFieldProps = (TextFieldProps) props;
            Composer composerLike = (Composer) composer;
            // key carries the Compose changed bitmask as a Number.
            int changed = ((Number) key).intValue();
            
            // getClass calls on the arguments and fields act as null checks, throwing
            // NullPointerException before any slot is touched.
            renderer.getClass();
            textFieldProps.getClass();
            
            TextFieldStyle colorsStyle = this.colors;
            // The entries read here are indexes 54 to 58 of the shared property table, each
            // null-checked with its field.
            KProperty[] properties = TextFieldProperties.PROPERTIES;
            KProperty colorsProperty = properties[54];
            colorsStyle.getClass();
            colorsProperty.getClass();
            
            ShapeSpec shapeSpec = this.shape;
            KProperty shapeProperty = properties[55];
            shapeSpec.getClass();
            shapeProperty.getClass();
            
            TextFieldStyle textStyleSpec = this.textStyle;
            KProperty textStyleProperty = properties[56];
            textStyleSpec.getClass();
            textStyleProperty.getClass();
            
            TextFieldStyle contentPaddingStyle = this.contentPadding;
            KProperty contentPaddingProperty = properties[57];
            contentPaddingStyle.getClass();
            contentPaddingProperty.getClass();
            
            TextFieldStyle paddingsStyle = this.paddings;
            KProperty paddingsProperty = properties[58];
            paddingsStyle.getClass();
            paddingsProperty.getClass();
            
            // changedFlags is the renderer's slot (bits 1-3). With 2, 4 or 6, (changedFlags ^ 6)
            // is at most 4, so no instance check runs and only the value 4 counts as changed. With
            // 0, changedInstance decides.
            int changedFlags = changed & 14;
            boolean hasChanged = (changedFlags ^ 6) > 4 && composerLike.changedInstance(renderer);
            if (!hasChanged && (changed & 6) != 4) {
                hasChanged = false;
            } else {
                hasChanged = true;
            }
            
            // The non-short-circuit | makes changedInstance(valState) run even when the renderer
            // already changed, so the state is always recorded in the slot table.
            hasChanged = hasChanged | composerLike.changedInstance(valState);
            // Each rememberedValue takes the next slot, so the value, focus, hover and pressed
            // callbacks must keep this order.
            Object valState2 = composerLike.rememberedValue();
            if (hasChanged || valState2 == emptyKey) {
                // A new callback is stored when the renderer or its state changed, or on first
                // composition. Otherwise the same instance is reused.
                valState2 = new ToggleCallback(renderer, valState, 3);
                composerLike.updateRememberedValue(valState2);
            }
            Function1 onTextChanged = (Function1) valState2;
            
            hasChanged = ((changedFlags ^ 6) > 4 && composerLike.changedInstance(renderer) || (changed & 6) == 4);
            hasChanged = hasChanged | composerLike.changedInstance(focState);
            Object focState2 = composerLike.rememberedValue();
            if (hasChanged || focState2 == emptyKey) {
                focState2 = new ToggleCallback(renderer, focState, 4);
                composerLike.updateRememberedValue(focState2);
            }
            Function1 onFocusChanged = (Function1) focState2;
            
            hasChanged = ((changedFlags ^ 6) > 4 && composerLike.changedInstance(renderer) || (changed & 6) == 4);
            hasChanged = hasChanged | composerLike.changedInstance(hovState);
            Object hovState2 = composerLike.rememberedValue();
            if (hasChanged || hovState2 == emptyKey) {
                hovState2 = new ToggleCallback(renderer, hovState, 5);
                composerLike.updateRememberedValue(hovState2);
            }
            Function1 onHoverChanged = (Function1) hovState2;
            
            hasChanged = ((changedFlags ^ 6) > 4 && composerLike.changedInstance(renderer) || (changed & 6) == 4);
            hasChanged = hasChanged | composerLike.changedInstance(presState);
            Object presState2 = composerLike.rememberedValue();
            if (hasChanged || presState2 == emptyKey) {
                presState2 = new ToggleCallback(renderer, presState, 6);
                composerLike.updateRememberedValue(presState2);
            }
            Function1 onPressChanged = (Function1) presState2;
            
            // The mask ORs 8 with the renderer slot and copies bits 4-6 (changed & 112) for the
            // props argument.
            CursorHelper.renderTextField(renderer, textFieldProps, colorsStyle, shapeSpec, textStyleSpec, contentPaddingStyle, paddingsStyle, 
                   onTextChanged, onFocusChanged, onHoverChanged, (Function1) onPressChanged, 
                   composerLike, 8 | changedFlags | (changed & 112));
            
            return Unit.INSTANCE;
        } else {
            // Same flow for BasicTextFieldProps, using property indexes 63 to 67 and callback
            // variants 7 to 10.
            ComposeChildRenderer renderer = (ComposeChildRenderer) componentRenderer;
            BasicTextFieldProps basicTextFieldProps = (BasicTextFieldProps) props;
            Composer composerLike = (Composer) composer;
            int changed = ((Number) key).intValue();
            
            renderer.getClass();
            basicTextFieldProps.getClass();
            
            TextFieldStyle colorsStyle = this.colors;
            KProperty[] properties = TextFieldProperties.PROPERTIES;
            KProperty colorsProperty = properties[63];
            colorsStyle.getClass();
            colorsProperty.getClass();
            
            ShapeSpec shapeSpec = this.shape;
            KProperty shapeProperty = properties[64];
            shapeSpec.getClass();
            shapeProperty.getClass();
            
            TextFieldStyle textStyleSpec = this.textStyle;
            KProperty textStyleProperty = properties[65];
            textStyleSpec.getClass();
            textStyleProperty.getClass();
            
            TextFieldStyle contentPaddingStyle = this.contentPadding;
            KProperty contentPaddingProperty = properties[66];
            contentPaddingStyle.getClass();
            contentPaddingProperty.getClass();
            
            TextFieldStyle paddingsStyle = this.paddings;
            KProperty paddingsProperty = properties[67];
            paddingsStyle.getClass();
            paddingsProperty.getClass();
            
            int changedFlags = changed & 14;
            // The renderer change test matches the other branch: only slot value 4 counts as
            // changed without a check, and slot 0 defers to changedInstance.
            boolean hasChanged = ((changedFlags ^ 6) > 4 && composerLike.changedInstance(renderer) || (changed & 6) == 4);
            hasChanged = hasChanged | composerLike.changedInstance(valState);
            Object valState2 = composerLike.rememberedValue();
            if (hasChanged || valState2 == emptyKey) {
                valState2 = new ToggleCallback(renderer, valState, 7);
                composerLike.updateRememberedValue(valState2);
            }
            Function1 onTextChanged = (Function1) valState2;
            
            hasChanged = ((changedFlags ^ 6) > 4 && composerLike.changedInstance(renderer) || (changed & 6) == 4);
            hasChanged = hasChanged | composerLike.changedInstance(focState);
            Object focState2 = composerLike.rememberedValue();
            if (hasChanged || focState2 == emptyKey) {
                focState2 = new ToggleCallback(renderer, focState, 8);
                composerLike.updateRememberedValue(focState2);
            }
            Function1 onFocusChanged = (Function1) focState2;
            
            hasChanged = ((changedFlags ^ 6) > 4 && composerLike.changedInstance(renderer) || (changed & 6) == 4);
            hasChanged = hasChanged | composerLike.changedInstance(hovState);
            Object hovState2 = composerLike.rememberedValue();
            if (hasChanged || hovState2 == emptyKey) {
                hovState2 = new ToggleCallback(renderer, hovState, 9);
                composerLike.updateRememberedValue(hovState2);
            }
            Function1 onHoverChanged = (Function1) hovState2;
            
            hasChanged = ((changedFlags ^ 6) > 4 && composerLike.changedInstance(renderer) || (changed & 6) == 4);
            hasChanged = hasChanged | composerLike.changedInstance(presState);
            Object presState2 = composerLike.rememberedValue();
            if (hasChanged || presState2 == emptyKey) {
                presState2 = new ToggleCallback(renderer, presState, 10);
                composerLike.updateRememberedValue(presState2);
            }
            Function1 onPressChanged = (Function1) presState2;
            
            // The mask is built the same way as in the kind 0 branch.
            TextFieldDecorators.renderBasicTextField(renderer, basicTextFieldProps, colorsStyle, shapeSpec, textStyleSpec, contentPaddingStyle, paddingsStyle, 
                                  onTextChanged, onFocusChanged, onHoverChanged, (Function1) onPressChanged, 
                                  composerLike, 8 | changedFlags | (changed & 112));
            
            return Unit.INSTANCE;
        }
    }
}
