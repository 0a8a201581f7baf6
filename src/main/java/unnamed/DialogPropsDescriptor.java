/*
 * Describes BasicAlertDialogProps to a property-reflection layer. A static ClassDescriptor, built
 * once when the class loads, lists two properties with their types and an index, and the same
 * class serves as the accessor that reads and writes them by that index. Index 0 is "properties",
 * an ExpoDialogProperties typed with DialogPropertiesAdapter, and index 1 is "modifiers", a list
 * of string-keyed maps of Dynamic values. The indices in the descriptor and the cases in the get
 * and set switches must stay in step.
 */
package unnamed;

import com.facebook.react.bridge.Dynamic;

import expo.modules.ui.BasicAlertDialogProps;
import expo.modules.ui.ExpoDialogProperties;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class DialogPropsDescriptor implements PropertyAccessor {
    
    public static final ClassDescriptor descriptor;
    
    public DialogPropsDescriptor() {
    }
    
    static {
        // One accessor instance is shared by both property descriptors, which route reads and
        // writes back to the two methods below.
        DialogPropsDescriptor instance = new DialogPropsDescriptor();
        
        Class<BasicAlertDialogProps> clazz = BasicAlertDialogProps.class;
        AnnotationSpec[] annotations = new AnnotationSpec[1];
        Class<PropsAnnotation> c = PropsAnnotation.class;
        Map map = MapsKt.emptyMap();
        // The class carries a single PropsAnnotation with no arguments.
        annotations[0] = new AnnotationSpec(c, map);
        
        Visibility vis = Visibility.PUBLIC;
        TypeDescriptor dialogType = TypeFactory.typeOf(ExpoDialogProperties.class, false, DialogPropertiesAdapter.INSTANCE);
        AnnotationSpec[] metadata = DefaultMetadata.EMPTY;
        
        PropertyDescriptor props = new PropertyDescriptor("properties", vis, metadata, dialogType, 0, instance);
        
        Class<List> listClass = List.class;
        Class<Map> mapClass = Map.class;
        
        TypeDescriptor anyType = TypeFactory.typeOf(Dynamic.class, false, null);
        
        // The modifiers type is built inside out: Map<String, Dynamic> first, then a List of that
        // map.
        NamedClassDescriptor modifierMapType = TypeFactory.genericTypeOf(
                mapClass,
                CollectionsKt.listOf(new TypeRef[]{TypeFactory.STRING, anyType}),
                false);
        
        NamedClassDescriptor modifiersType = TypeFactory.genericTypeOf(
                listClass,
                CollectionsKt.listOf(new TypeRef[]{modifierMapType}),
                false);
        
        PropertyDescriptor modifiers = new PropertyDescriptor("modifiers", vis, metadata, modifiersType, 1, instance);
        
        ArrayMapper[] mappers = {
                new ArrayMapper(),
                new ArrayMapper(),
                new ArrayMapper(),
                new ArrayMapper(),
                new ArrayMapper(),
                new ArrayMapper()
        };
        
        descriptor = new ClassDescriptor(clazz, annotations,
                new PropertyDescriptor[]{props, modifiers}, mappers);
    }
    
    /**
     * Index 0 returns properties and 1 returns modifiers; any other index goes to
     * Errors.illegalState with the index as text, and null is returned if that call comes back.
     * The getClass call makes a null instance fail with NullPointerException before the cast.
     */
    @Override
    public final Object __pika$PropertyGet(Object instance, int index) {
        if (index != 0) {
            if (index == 1) {
                instance.getClass();
                return ((BasicAlertDialogProps) instance).getModifiers();
            }
            Errors.illegalState(String.valueOf(index));
            return null;
        }
        instance.getClass();
        return ((BasicAlertDialogProps) instance).getProperties();
    }
    
    @Override
    public final void __pika$PropertySet(Object instance, int index, Object value) {
        if (index != 0) {
            if (index == 1) {
                BasicAlertDialogProps props = (BasicAlertDialogProps) instance;
                // A null value fails here with NullPointerException, so neither field is set to
                // null through this method.
                value.getClass();
                props.modifiers = (List) value;
                return;
            }
            Errors.illegalState(String.valueOf(index));
            return;
        }
        BasicAlertDialogProps props = (BasicAlertDialogProps) instance;
        value.getClass();
        props.properties = (ExpoDialogProperties) value;
    }
}
