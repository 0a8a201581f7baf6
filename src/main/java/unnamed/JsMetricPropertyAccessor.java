/*
 * Describes the JsMetric record to a property-access layer, and reads and writes its fields by
 * numeric index. Class initialization builds one ClassDescriptor that lists eight properties,
 * sessionId through params. Each property carries an argument-free Field annotation, a type
 * descriptor, its index and a shared accessor instance. The get and set methods switch on those
 * same indices 0 to 7, so each descriptor's index and its switch case must stay in step.
 */
package unnamed;

import expo.modules.appmetrics.storage.JsMetric;
import expo.modules.kotlin.records.Field;

import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class JsMetricPropertyAccessor implements PropertyAccessor {

    /**
     * Built once during class initialization and never reassigned afterwards.
     */
    public static final ClassDescriptor descriptor;

    static {
        // This single instance is passed to all eight property descriptors, so every property is
        // read and written through the switch methods below.
        JsMetricPropertyAccessor instance = new JsMetricPropertyAccessor();
        // The class itself gets one annotation, PropertyAnnotation, with an empty argument map.
        AnnotationSpec[] annotationSpec = new AnnotationSpec[1];
        Class<PropertyAnnotation> propertyAnnotation = PropertyAnnotation.class;
        Map<Object, Object> emptyMap = MapsKt.emptyMap();
        AnnotationSpec propertyAnnotationSpec = new AnnotationSpec(propertyAnnotation, emptyMap);
        annotationSpec[0] = propertyAnnotationSpec;
        Visibility active = Visibility.PUBLIC;
        AnnotationSpec[] sessionIdAnnotations = new AnnotationSpec[1];
        Class<Field> expoMetaDataField = Field.class;
        Map<Object, Object> expoMetadata = MapsKt.emptyMap();
        AnnotationSpec expoMetadataSpec = new AnnotationSpec(expoMetaDataField, expoMetadata);
        sessionIdAnnotations[0] = expoMetadataSpec;
        // The same non-null string descriptor also serves category, name and timestamp, at indices
        // 1, 2 and 4.
        BasicTypeDescriptor sessionIdTypeDescription = TypeFactory.STRING_TYPE;
        PropertyDescriptor sessionIdDescription = new PropertyDescriptor("sessionId", active,
                sessionIdAnnotations, sessionIdTypeDescription, 0, instance);
        AnnotationSpec[] categoryAnnotations = new AnnotationSpec[1];
        Class<Field> field = Field.class;
        Map<Object, Object> categoryAnnotation = MapsKt.emptyMap();
        AnnotationSpec categoryAnnotationSpecs = new AnnotationSpec(field, categoryAnnotation);
        categoryAnnotations[0] = categoryAnnotationSpecs;
        PropertyDescriptor categoryDescription = new PropertyDescriptor("category", active,
                categoryAnnotations, sessionIdTypeDescription, 1, instance);
        AnnotationSpec[] nameAnnotations = new AnnotationSpec[1];
        Class<Field> fieldClass = Field.class;
        Map<Object, Object> nameAnnotation = MapsKt.emptyMap();
        AnnotationSpec nameAnnotationSpec = new AnnotationSpec(fieldClass, nameAnnotation);
        nameAnnotations[0] = nameAnnotationSpec;
        PropertyDescriptor nameDescription = new PropertyDescriptor("name", active,
                nameAnnotations, sessionIdTypeDescription, 2, instance);
        AnnotationSpec[] valueAnnotation = new AnnotationSpec[1];
        Class<Field> valueFields = Field.class;
        Map<Object, Object> valueAnnotationSpecs = MapsKt.emptyMap();
        AnnotationSpec valueAnnotationSpecss = new AnnotationSpec(valueFields, valueAnnotationSpecs);
        valueAnnotation[0] = valueAnnotationSpecss;
        // value, at index 3, is the only property described as a double, which matches the Double
        // cast in the setter.
        BasicTypeDescriptor valueTypeSpec = TypeFactory.DOUBLE_TYPE;
        PropertyDescriptor valueDescription = new PropertyDescriptor("value", active,
                valueAnnotation, valueTypeSpec, 3, instance);
        AnnotationSpec[] timeStampAnnotation = new AnnotationSpec[1];
        Class<Field> timeStampField = Field.class;
        Map<Object, Object> timeStampAnnotationMap = MapsKt.emptyMap();
        AnnotationSpec timeStampAnnotationSpecs = new AnnotationSpec(timeStampField, timeStampAnnotationMap);
        timeStampAnnotation[0] = timeStampAnnotationSpecs;
        // timestamp is described as a string, not a number, and the setter casts it to String.
        PropertyDescriptor timeStampDescription = new PropertyDescriptor("timestamp", active,
                timeStampAnnotation, sessionIdTypeDescription, 4, instance);
        AnnotationSpec[] routeNameAnnotation = new AnnotationSpec[1];
        Class<Field> routeField = Field.class;
        Map<Object, Object> routeNameAnnotationMap = MapsKt.emptyMap();
        AnnotationSpec routeNameAnnotationSpecs = new AnnotationSpec(routeField, routeNameAnnotationMap);
        routeNameAnnotation[0] = routeNameAnnotationSpecs;
        // routeName and updateId, at indices 5 and 6, share this nullable string descriptor, and
        // their setter cases skip the null check.
        BasicTypeDescriptor routeNameDescription = TypeFactory.NULLABLE_STRING_TYPE;
        PropertyDescriptor routeNameDescriptions = new PropertyDescriptor("routeName", active,
                routeNameAnnotation, routeNameDescription, 5, instance);
        AnnotationSpec[] updateIdAnnotations = new AnnotationSpec[1];
        Class<Field> updateIdSpec = Field.class;
        Map<Object, Object> updateIdMap = MapsKt.emptyMap();
        AnnotationSpec updateIdAnnotationSpec = new AnnotationSpec(updateIdSpec, updateIdMap);
        updateIdAnnotations[0] = updateIdAnnotationSpec;
        PropertyDescriptor updateIdDescriptions = new PropertyDescriptor("updateId", active,
                updateIdAnnotations, routeNameDescription, 6, instance);
        AnnotationSpec[] propertiesAnnotations = new AnnotationSpec[1];
        Class<Field> paramsField = Field.class;
        Map<Object, Object> propertiesAnnotationMap = MapsKt.emptyMap();
        AnnotationSpec propertiesAnnotationSpecs = new AnnotationSpec(paramsField, propertiesAnnotationMap);
        propertiesAnnotations[0] = propertiesAnnotationSpecs;
        // params is a Map<String, Any?>
        GenericTypeDescriptor paramTypeDescription = TypeFactory.parameterized(Map.class,
                CollectionsKt.listOf(new TypeDescriptor[] { sessionIdTypeDescription, TypeFactory.of(Object.class, true, null) }), true);
        PropertyDescriptor propDescriptions = new PropertyDescriptor("params", active,
                propertiesAnnotations, paramTypeDescription, 7, instance);
        // Array order follows the indices 0 to 7 given above; reordering one without the other
        // would give descriptors that point at the wrong switch case.
        PropertyDescriptor[] metaPropertyDescriptor = new PropertyDescriptor[] {
                sessionIdDescription,
                categoryDescription,
                nameDescription,
                valueDescription,
                timeStampDescription,
                routeNameDescriptions,
                updateIdDescriptions,
                propDescriptions
        };
        // Thirteen ArrayMapper instances, each built with no arguments, go to the ClassDescriptor
        // as its fourth argument.
        ArrayMapper arrayMapper = new ArrayMapper();
        ArrayMapper storageMapperArray = new ArrayMapper();
        ArrayMapper metricMapperArray = new ArrayMapper();
        ArrayMapper valueMappersArray = new ArrayMapper();
        ArrayMapper appMapper = new ArrayMapper();
        ArrayMapper nextMapper = new ArrayMapper();
        ArrayMapper nextNValues = new ArrayMapper();
        ArrayMapper nextRValues = new ArrayMapper();
        ArrayMapper nextPropsValues = new ArrayMapper();
        ArrayMapper nextDValues = new ArrayMapper();
        ArrayMapper nextBValues = new ArrayMapper();
        ArrayMapper nextKValues = new ArrayMapper();
        ArrayMapper nextHValues = new ArrayMapper();
        ArrayMapper[] metaClassPropertyArrayMapper = new ArrayMapper[] {
                arrayMapper,
                storageMapperArray,
                metricMapperArray,
                valueMappersArray,
                appMapper,
                nextMapper,
                nextNValues,
                nextRValues,
                nextPropsValues,
                nextDValues,
                nextBValues,
                nextKValues,
                nextHValues
        };
        Class<JsMetric> metaClass = JsMetric.class;
        // Ties together the JsMetric class, its class-level annotation, the eight property
        // descriptors and the mappers.
        ClassDescriptor classDescriptionDescriptor = new ClassDescriptor(metaClass, annotationSpec, metaPropertyDescriptor, metaClassPropertyArrayMapper);
        descriptor = classDescriptionDescriptor;
    }

    @Override
    public final Object __pika$PropertyGet(Object obj, int index) {
        // obj.getClass() in each case throws NullPointerException for a null object before the
        // cast; a non-JsMetric object fails the cast with ClassCastException. Index 3, for
        // example, returns the result of getValue().
        switch (index) {
            case 0:
                obj.getClass();
                return ((JsMetric) obj).getSessionId();
            case 1:
                obj.getClass();
                return ((JsMetric) obj).getCategory();
            case 2:
                obj.getClass();
                return ((JsMetric) obj).getName();
            case 3:
                obj.getClass();
                return ((JsMetric) obj).getValue();
            case 4:
                obj.getClass();
                return ((JsMetric) obj).getTimestamp();
            case 5:
                obj.getClass();
                return ((JsMetric) obj).getRouteName();
            case 6:
                obj.getClass();
                return ((JsMetric) obj).getUpdateId();
            case 7:
                obj.getClass();
                return ((JsMetric) obj).getParams();
            // Any index outside 0 to 7 is logged as text and yields null, the same return value a
            // null routeName would give.
            default:
                Logger.invalidIndex(String.valueOf(index));
                return null;
        }
    }

    @Override
    public final void __pika$PropertySet(Object obj, int index, Object value) {
        // For indices 0 to 4, value.getClass() rejects null with NullPointerException before the
        // field is touched. A wrong type fails the cast, for example an Integer passed at index 3,
        // which casts to Double.
        switch (index) {
            case 0:
                JsMetric metric = (JsMetric) obj;
                value.getClass();
                metric.sessionId = (String) value;
                break;
            case 1:
                JsMetric categoryMetric = (JsMetric) obj;
                value.getClass();
                categoryMetric.category = (String) value;
                break;
            case 2:
                JsMetric nameMetric = (JsMetric) obj;
                value.getClass();
                nameMetric.name = (String) value;
                break;
            case 3:
                JsMetric valueMetric = (JsMetric) obj;
                value.getClass();
                valueMetric.value = (Double) value;
                break;
            case 4:
                JsMetric timestamp = (JsMetric) obj;
                value.getClass();
                timestamp.timestamp = (String) value;
                break;
            // Cases 5 to 7 assign without a null check, so these fields can be set to null through
            // this path, as their nullable descriptors allow.
            case 5:
                ((JsMetric) obj).routeName = (String) value;
                break;
            case 6:
                ((JsMetric) obj).updateId = (String) value;
                break;
            // The raw Map cast checks neither key nor value types.
            case 7:
                ((JsMetric) obj).params = (Map) value;
                break;
            default:
                // An unknown index is only logged, and the object is left unchanged.
                Logger.invalidIndex(String.valueOf(index));
                break;
        }
    }
}
