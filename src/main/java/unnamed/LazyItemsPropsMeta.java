/*
 * Gives index-based read and write access to the three MutableState properties of LazyItemsProps
 * and publishes a ClassDescriptor describing them. Index 0 is itemKeys, 1 is revision and 2 is
 * estimatedItemSize. The same numbers are stored in each PropertyDescriptor, so code holding a
 * descriptor reaches the matching field through this accessor. The descriptor is built once at
 * class load, with the shared instance as the accessor for every property.
 */
package unnamed;

import expo.modules.ui.LazyItemsProps;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class LazyItemsPropsMeta implements PropertyAccessor {
    public static final ClassDescriptor descriptor;

    @Override
    public final Object __pika$PropertyGet(Object obj, int i) {
        if (i == 0) {
            obj.getClass();
            return ((LazyItemsProps) obj).getItemKeys();
        } else if (i == 1) {
            obj.getClass();
            return ((LazyItemsProps) obj).getRevision();
        } else if (i == 2) {
            obj.getClass();
            return ((LazyItemsProps) obj).getEstimatedItemSize();
        } else {
            Logger.error(String.valueOf(i));
            return null;
        }
    }

    @Override
    public final void __pika$PropertySet(Object obj, int i, Object obj2) {
        if (i == 0) {
            LazyItemsProps props = (LazyItemsProps) obj;
            obj2.getClass();
            props.itemKeys = (MutableState) obj2;
        } else if (i == 1) {
            LazyItemsProps props = (LazyItemsProps) obj;
            obj2.getClass();
            props.revision = (MutableState) obj2;
        } else if (i == 2) {
            LazyItemsProps props = (LazyItemsProps) obj;
            obj2.getClass();
            props.estimatedItemSize = (MutableState) obj2;
        } else {
            // An unknown index writes nothing; it is only reported to Logger.error.
            Logger.error(String.valueOf(i));
        }
    }

    static {
        LazyItemsPropsMeta instance = new LazyItemsPropsMeta();
        // Three slots, one per index handled by the getter and setter; adding a property means
        // growing this array and both switches together.
        PropertyDescriptor[] properties = new PropertyDescriptor[3];
        AnnotationSpec[] classAnnotations = new AnnotationSpec[1];
        // The single class-level annotation is MetadataAnnotation with an empty argument map.
        classAnnotations[0] = new AnnotationSpec(MetadataAnnotation.class, MapsKt.emptyMap());
        Visibility visibility = Visibility.PUBLIC;
        Class<List> listClass = List.class;
        // The declared types are MutableState<List<String>>, MutableState<Int> and
        // MutableState<Float>, none of them nullable. The casts in the setter rely on these types.
        ClassTypeArg typeArgStringList = TypeFactory.create(listClass, CollectionsKt.listOf(new TypeArg[]{TypeFactory.STRING}), false);
        ClassTypeArg typeArgStateHolderList = TypeFactory.create(MutableState.class, CollectionsKt.listOf(new TypeArg[]{typeArgStringList}), false);
        // The final argument of each PropertyDescriptor is the shared accessor, and the number
        // before it is the index the getter and setter switch on.
        properties[0] = new PropertyDescriptor("itemKeys", visibility, DefaultMetadata.annotations, typeArgStateHolderList, 0, instance);
        ClassTypeArg typeArgIntList = TypeFactory.create(MutableState.class, CollectionsKt.listOf(new TypeArg[]{TypeFactory.INT}), false);
        properties[1] = new PropertyDescriptor("revision", visibility, DefaultMetadata.annotations, typeArgIntList, 1, instance);
        ClassTypeArg typeArgFloatList = TypeFactory.create(MutableState.class, CollectionsKt.listOf(new TypeArg[]{TypeFactory.FLOAT}), false);
        properties[2] = new PropertyDescriptor("estimatedItemSize", visibility, DefaultMetadata.annotations, typeArgFloatList, 2, instance);

        // Seven ArrayMapper slots, each filled with a new instance before the descriptor takes the
        // array.
        ArrayMapper[] mappers = new ArrayMapper[7];
        for (int i = 0; i < mappers.length; i++) {
            mappers[i] = new ArrayMapper();
        }

        ClassDescriptor descLocal = new ClassDescriptor(LazyItemsProps.class, classAnnotations, properties, mappers);
        descriptor = descLocal;
    }
}
