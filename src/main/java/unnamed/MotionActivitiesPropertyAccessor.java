/*
 * Gives indexed, reflection-free get and set access to the six MotionActivityStateRecord
 * properties of a MotionActivitiesRecord. The indexes are 0 automotive, 1 cycling, 2 running, 3
 * walking, 4 stationary and 5 unknown. The static descriptor records each property under the same
 * index with this accessor, so the descriptor and both switch chains must keep the same numbering.
 */
package unnamed;

import expo.modules.kotlin.records.Field;
import expo.modules.location.records.MotionActivitiesRecord;
import expo.modules.location.records.MotionActivityStateRecord;

public final class MotionActivitiesPropertyAccessor implements PropertyAccessor {

    public MotionActivitiesPropertyAccessor() {
    }

    @Override
    public final Object __pika$PropertyGet(Object obj, int i) {
        MotionActivityStateRecord motionActivityStateRecord;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i == 5) {
                                obj.getClass();
                                return ((MotionActivitiesRecord) obj).getUnknown();
                            }
                            // Any other index, such as 6 or -1, is passed as text to
                            // Logger.invalidIndex. The getter then returns null instead of
                            // throwing.
                            Logger.invalidIndex(String.valueOf(i));
                            return null;
                        }
                        obj.getClass();
                        motionActivityStateRecord = ((MotionActivitiesRecord) obj).getStationary();
                    } else {
                        obj.getClass();
                        motionActivityStateRecord = ((MotionActivitiesRecord) obj).getWalking();
                    }
                } else {
                    obj.getClass();
                    motionActivityStateRecord = ((MotionActivitiesRecord) obj).getRunning();
                }
            } else {
                obj.getClass();
                motionActivityStateRecord = ((MotionActivitiesRecord) obj).getCycling();
            }
        } else {
            obj.getClass();
            motionActivityStateRecord = ((MotionActivitiesRecord) obj).getAutomotive();
        }
        // Indexes 0 to 4 share this return. Index 5 returns directly from its own branch.
        return motionActivityStateRecord;
    }

    @Override
    public final void __pika$PropertySet(Object obj, int i,
                                         Object obj2) {
        // Each branch calls obj2.getClass() first, so a null value fails with NullPointerException
        // before any setter runs. A value that is not a MotionActivityStateRecord fails at the
        // cast.
        if (i == 0) {
            MotionActivitiesRecord motionActivitiesRecord = (MotionActivitiesRecord) obj;
            obj2.getClass();
            motionActivitiesRecord.setAutomotive((MotionActivityStateRecord) obj2);
            return;
        }
        if (i == 1) {
            MotionActivitiesRecord motionActivitiesRecord2 = (MotionActivitiesRecord) obj;
            obj2.getClass();
            motionActivitiesRecord2.setCycling((MotionActivityStateRecord) obj2);
            return;
        }
        if (i == 2) {
            MotionActivitiesRecord motionActivitiesRecord3 = (MotionActivitiesRecord) obj;
            obj2.getClass();
            motionActivitiesRecord3.setRunning((MotionActivityStateRecord) obj2);
            return;
        }
        if (i == 3) {
            MotionActivitiesRecord motionActivitiesRecord4 = (MotionActivitiesRecord) obj;
            obj2.getClass();
            motionActivitiesRecord4.setWalking((MotionActivityStateRecord) obj2);
            return;
        }
        if (i == 4) {
            MotionActivitiesRecord motionActivitiesRecord5 = (MotionActivitiesRecord) obj;
            obj2.getClass();
            motionActivitiesRecord5.setStationary((MotionActivityStateRecord) obj2);
        } else if (i != 5) {
            // An invalid index is only logged. The record is left unchanged and no exception is
            // thrown.
            Logger.invalidIndex(String.valueOf(i));
        } else {
            MotionActivitiesRecord motionActivitiesRecord6 = (MotionActivitiesRecord) obj;
            obj2.getClass();
            motionActivitiesRecord6.setUnknown((MotionActivityStateRecord) obj2);
        }
    }

    /**
     * Metadata for MotionActivitiesRecord, built once when this class initializes.
     */
    public static final ClassDescriptor recordDescriptor;

    static {
        // one accessor instance is shared by all six property descriptors
        MotionActivitiesPropertyAccessor accessor = new MotionActivitiesPropertyAccessor();
        // The record carries a PropertyAnnotation with no arguments. Each property is public, has
        // a Field annotation with an empty argument map, and gets its index 0 to 5. Every property
        // type points at MotionActivityStatePropertyAccessor.recordDescriptor. Reading that static
        // field initializes that class first, so the nested record's descriptor exists before this
        // one is built.
        recordDescriptor = new ClassDescriptor(MotionActivitiesRecord.class, new AnnotationSpec[]{new AnnotationSpec(PropertyAnnotation.class, kotlin.collections.MapsKt.emptyMap())}, new PropertyDescriptor[]{
                new PropertyDescriptor("automotive", Visibility.PUBLIC, new AnnotationSpec[]{
                        new AnnotationSpec(Field.class, kotlin.collections.MapsKt.emptyMap())}, TypeFactory.create(MotionActivityStateRecord.class, false, MotionActivityStatePropertyAccessor.recordDescriptor), 0, accessor), new PropertyDescriptor("cycling", Visibility.PUBLIC, new AnnotationSpec[]{
                        new AnnotationSpec(Field.class, kotlin.collections.MapsKt.emptyMap())}, TypeFactory.create(MotionActivityStateRecord.class, false, MotionActivityStatePropertyAccessor.recordDescriptor), 1, accessor), new PropertyDescriptor("running", Visibility.PUBLIC, new AnnotationSpec[]{
                new AnnotationSpec(Field.class, kotlin.collections.MapsKt.emptyMap())}, TypeFactory.create(MotionActivityStateRecord.class, false, MotionActivityStatePropertyAccessor.recordDescriptor), 2, accessor), new PropertyDescriptor("walking", Visibility.PUBLIC, new AnnotationSpec[]{
                new AnnotationSpec(Field.class, kotlin.collections.MapsKt.emptyMap())}, TypeFactory.create(MotionActivityStateRecord.class, false, MotionActivityStatePropertyAccessor.recordDescriptor), 3, accessor), new PropertyDescriptor("stationary", Visibility.PUBLIC, new AnnotationSpec[]{
                new AnnotationSpec(Field.class, kotlin.collections.MapsKt.emptyMap())}, TypeFactory.create(MotionActivityStateRecord.class, false, MotionActivityStatePropertyAccessor.recordDescriptor), 4, accessor), new PropertyDescriptor("unknown", Visibility.PUBLIC, new AnnotationSpec[]{
                new AnnotationSpec(Field.class, kotlin.collections.MapsKt.emptyMap())}, TypeFactory.create(MotionActivityStateRecord.class, false, MotionActivityStatePropertyAccessor.recordDescriptor), 5, accessor)}, DefaultMetadata.DEFAULT_ENTRIES);
    }
}
