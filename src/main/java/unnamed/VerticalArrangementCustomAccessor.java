/*
 * Gives index-based get and set access to the spacedBy property of VerticalArrangementCustom, and
 * at class initialization builds a ClassDescriptor that lists this one property with its Field
 * annotation, int type, index 0 and this accessor. Index 0 is the only index served; any other
 * index is logged and ignored.
 */
package unnamed;

import expo.modules.kotlin.records.Field;
import expo.modules.ui.convertibles.VerticalArrangementCustom;

import kotlin.collections.MapsKt;

public final class VerticalArrangementCustomAccessor
implements PropertyAccessor {
    public static final ClassDescriptor descriptor;

    @Override
    public final Object __pika$PropertyGet(Object target, int index) {
        // Any index other than 0 is logged as its decimal text and yields null; a target that is
        // not a VerticalArrangementCustom throws ClassCastException.
        if (index != 0) {
            Logger.log(String.valueOf((int)index));
            return null;
        }
        return ((VerticalArrangementCustom)target).getSpacedBy();
    }

    @Override
    public final void __pika$PropertySet(Object target, int index, Object value) {
        // Other indexes are logged and the write is skipped; at index 0 the value must be an
        // Integer or null, since any other type throws ClassCastException on the cast.
        if (index != 0) {
            Logger.log(String.valueOf((int)index));
            return;
        }
        ((VerticalArrangementCustom)target).spacedBy = (Integer)value;
    }

    static {
        VerticalArrangementCustomAccessor verticalArrangementCustomAccessor = new VerticalArrangementCustomAccessor();
        // Index 0 in this PropertyDescriptor matches the index that get and set accept, and the
        // accessor passed is a new instance, not the class's only one.
        PropertyDescriptor[] propertyDescriptorArray = new PropertyDescriptor[]{new PropertyDescriptor("spacedBy", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.INT_TYPE, 0, verticalArrangementCustomAccessor)};
        // Five separate ArrayMapper instances are made, one for each slot from 0 to 4.
        ArrayMapper[] arrayMapperArray = new ArrayMapper[5];
        arrayMapperArray[0] = new ArrayMapper();
        arrayMapperArray[1] = new ArrayMapper();
        arrayMapperArray[2] = new ArrayMapper();
        arrayMapperArray[3] = new ArrayMapper();
        int n2 = 4;
        arrayMapperArray[n2] = new ArrayMapper();
        descriptor = new ClassDescriptor(VerticalArrangementCustom.class, new AnnotationSpec[]{new AnnotationSpec(PropertyAnnotation.class, MapsKt.emptyMap())}, propertyDescriptorArray, arrayMapperArray);
    }
}
