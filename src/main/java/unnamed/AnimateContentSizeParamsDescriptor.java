/*
 * Gives access to the two float properties of AnimateContentSizeParams without reflection. The
 * static block builds one ClassDescriptor that lists each property's name, annotations, type and
 * numeric id, together with this accessor. The get and set methods switch on that same id. The ids
 * 0 and 1 given to each PropertyDescriptor must match the switch cases, or reads and writes hit
 * the wrong field.
 */
package unnamed;

import expo.modules.kotlin.records.Field;
import expo.modules.ui.AnimateContentSizeParams;

import kotlin.collections.MapsKt;

public final class AnimateContentSizeParamsDescriptor implements PropertyAccessor {
    public static final ClassDescriptor descriptor;

    /**
     * Returns the boxed dampingRatio for id 0 and stiffness for id 1. Any other id is passed as
     * text to Errors.illegalState, and the trailing null is reached only if that call returns.
     */
    @Override
    public final Object __pika$PropertyGet(Object obj, int propertyId) {
        switch (propertyId) {
            case 0:
                return ((AnimateContentSizeParams) obj).getDampingRatio();
            case 1:
                return ((AnimateContentSizeParams) obj).getStiffness();
            default:
                Errors.illegalState(String.valueOf(propertyId));
        }
        return null;
    }

    /**
     * Casts the value to Float without a check, so a value of another type throws
     * ClassCastException. Unknown ids are reported the same way as in the getter.
     */
    @Override
    public final void __pika$PropertySet(Object obj, int propertyId, Object propertyValue) {
        switch (propertyId) {
            case 0:
                {
                    ((AnimateContentSizeParams) obj).dampingRatio = (Float) propertyValue;
                    break;
                }
            case 1:
                {
                    ((AnimateContentSizeParams) obj).stiffness = (Float) propertyValue;
                    break;
                }
            default:
                {
                    Errors.illegalState(String.valueOf(propertyId));
                }
        }
    }

    static {
        AnimateContentSizeParamsDescriptor accessor = new AnimateContentSizeParamsDescriptor();
        PropertyDescriptor[] properties = new PropertyDescriptor[2];
        MergedHolder[] classAnnotations = new MergedHolder[1];
        classAnnotations[0] = new MergedHolder(RecordMarker.class, MapsKt.emptyMap());
        Visibility visibility = Visibility.PUBLIC;
        MergedHolder[] dampingRatioAnnotations = new MergedHolder[1];
        dampingRatioAnnotations[0] = new MergedHolder(Field.class, MapsKt.emptyMap());
        TypeDescriptor floatType = TypeDescriptors.FLOAT;
        properties[0] = new PropertyDescriptor("dampingRatio", visibility, dampingRatioAnnotations, floatType, 0, accessor);
        MergedHolder[] stiffnessAnnotations = new MergedHolder[1];
        stiffnessAnnotations[0] = new MergedHolder(Field.class, MapsKt.emptyMap());
        properties[1] = new PropertyDescriptor("stiffness", visibility, stiffnessAnnotations, floatType, 1, accessor);
        // Six fresh slots are created for this descriptor alone rather than shared with other
        // classes.
        DescriptorSlot[] slots = {new DescriptorSlot(), new DescriptorSlot(), new DescriptorSlot(), new DescriptorSlot(), new DescriptorSlot(), new DescriptorSlot()};
        // Built once at class load, with the properties array in id order, so properties[n] is
        // handled by case n.
        descriptor = new ClassDescriptor(AnimateContentSizeParams.class, classAnnotations, properties, slots);
    }
}
