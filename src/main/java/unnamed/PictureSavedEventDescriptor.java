/*
 * Gives access to a PictureSavedEvent's integer id and Bundle data without reflection. The static
 * block registers one ClassDescriptor that names each property with its annotations, type, numeric
 * id and this accessor. The getter and setter switch on that id, and the id passed to each
 * PropertyDescriptor must match the case that handles it.
 */
package unnamed;

import android.os.Bundle;

import expo.modules.camera.common.PictureSavedEvent;
import expo.modules.kotlin.records.Field;

import kotlin.collections.MapsKt;

public final class PictureSavedEventDescriptor implements PropertyAccessor {
    public static final ClassDescriptor descriptor;

    /**
     * Id 0 returns the event id and id 1 the data Bundle. Any other id goes to
     * Errors.illegalState, and null is returned only if that call returns.
     */
    @Override
    public final Object __pika$PropertyGet(Object obj, int propertyId) {
        switch (propertyId) {
            case 0:
                return ((PictureSavedEvent) obj).getId();
            case 1:
                return ((PictureSavedEvent) obj).getData();
            default:
                Errors.illegalState(String.valueOf(propertyId));
        }
        return null;
    }

    /**
     * Casts to Integer or Bundle without a check, so a value of the wrong type throws
     * ClassCastException. Unknown ids are reported the same way as in the getter.
     */
    @Override
    public final void __pika$PropertySet(Object obj, int propertyId, Object propertyValue) {
        switch (propertyId) {
            case 0:
                {
                    ((PictureSavedEvent) obj).id = (Integer) propertyValue;
                    break;
                }
            case 1:
                {
                    ((PictureSavedEvent) obj).data = (Bundle) propertyValue;
                    break;
                }
            default:
                {
                    Errors.illegalState(String.valueOf(propertyId));
                }
        }
    }

    static {
        PictureSavedEventDescriptor accessor = new PictureSavedEventDescriptor();
        PropertyDescriptor[] properties = new PropertyDescriptor[2];
        MergedHolder[] classAnnotations = new MergedHolder[1];
        classAnnotations[0] = new MergedHolder(RecordMarker.class, MapsKt.emptyMap());
        Visibility visibility = Visibility.PUBLIC;
        MergedHolder[] idAnnotations = new MergedHolder[1];
        idAnnotations[0] = new MergedHolder(Field.class, MapsKt.emptyMap());
        TypeDescriptor intType = TypeDescriptors.INT;
        properties[0] = new PropertyDescriptor("id", visibility, idAnnotations, intType, 0, accessor);
        MergedHolder[] dataAnnotations = new MergedHolder[1];
        dataAnnotations[0] = new MergedHolder(Field.class, MapsKt.emptyMap());
        // The Bundle property uses a type descriptor built from the class, while id uses the
        // shared INT descriptor.
        TypeDescriptor bundleType = TypeDescriptors.forClass(Bundle.class, false, null);
        properties[1] = new PropertyDescriptor("data", visibility, dataAnnotations, bundleType, 1, accessor);
        // Uses the shared DescriptorDefaults.DEFAULT_SLOTS instead of creating slots for this
        // class.
        DescriptorSlot[] slots = DescriptorDefaults.DEFAULT_SLOTS;
        descriptor = new ClassDescriptor(PictureSavedEvent.class, classAnnotations, properties, slots);
    }
}
