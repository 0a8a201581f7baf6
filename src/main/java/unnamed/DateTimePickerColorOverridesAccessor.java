/*
 * Maps integer property indices to reads and writes of the 42 color-override properties of
 * DateTimePickerColorOverrides. It also publishes a static ClassDescriptor that gives each
 * property a name, a Field annotation, a Color type, an index and the one shared accessor.
 * __pika$PropertyGet casts the target object and calls the getter for the index.
 * __pika$PropertySet casts it and assigns the public field for the index. Three tables carry the
 * same ordering: the getter switch, the setter switch and the descriptor array. The integer index
 * is their only link, so all three must be edited together.
 */
package unnamed;

import android.graphics.Color;

import expo.modules.kotlin.records.Field;
import expo.modules.ui.DateTimePickerColorOverrides;

import kotlin.collections.MapsKt;

/**
 * Has no instance fields, so the single instance made in the static block carries no per-property
 * state. Which property is touched depends only on the index passed to each call. The same
 * instance can therefore serve any number of target objects.
 */
public final class DateTimePickerColorOverridesAccessor implements PropertyAccessor {

    /**
     * Reads property i of obj by calling the matching getter on DateTimePickerColorOverrides and
     * returning the result as an Object. Valid indices run from 0 to 41. For example, i = 23 calls
     * getDividerColor, and entry 23 of the descriptor is labelled dividerColor. The value returned
     * is whatever that getter produces.
     */
    @Override
    public Object __pika$PropertyGet(Object obj, int i) {
        // Dispatches on the raw index with no range check first. Anything outside 0 to 41,
        // including negative values, falls through to the default branch.
        switch (i) {
            // Index 0 pairs with the first descriptor entry, containerColor. The getter and setter
            // cases for one index must name the same property, or a read after a write would
            // return a different property's value.
            case 0:
                // The result of getClass() is discarded, so its only effect is that a null obj
                // fails here with a NullPointerException before the cast. Every getter case
                // repeats this pattern.
                obj.getClass();
                // A non-null obj of another type fails this cast with a ClassCastException rather
                // than yielding a value.
                return ((DateTimePickerColorOverrides) obj).getContainerColor();
            case 1:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getTitleContentColor();
            case 2:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getHeadlineContentColor();
            case 3:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getWeekdayContentColor();
            case 4:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getSubheadContentColor();
            case 5:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getNavigationContentColor();
            case 6:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getYearContentColor();
            case 7:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getDisabledYearContentColor();
            case 8:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getCurrentYearContentColor();
            case 9:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getSelectedYearContentColor();
            // Index 10 pairs with descriptor entry 10, disabledSelectedYearContentColor. Inserting
            // a case without renumbering the descriptor would shift every later property by one,
            // so reads would silently return the wrong color.
            case 10:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getDisabledSelectedYearContentColor();
            case 11:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getSelectedYearContainerColor();
            case 12:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getDisabledSelectedYearContainerColor();
            case 13:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getDayContentColor();
            case 14:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getDisabledDayContentColor();
            case 15:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getSelectedDayContentColor();
            case 16:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getDisabledSelectedDayContentColor();
            case 17:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getSelectedDayContainerColor();
            case 18:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getDisabledSelectedDayContainerColor();
            case 19:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getTodayContentColor();
            case 20:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getTodayDateBorderColor();
            case 21:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getDayInSelectionRangeContentColor();
            case 22:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getDayInSelectionRangeContainerColor();
            case 23:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getDividerColor();
            // Indices 24 to 27 cover the clock-dial properties. Index 28 is selectorColor, and the
            // period and time selector properties follow from 29 on. The grouping exists only in
            // this ordering; each case is independent.
            case 24:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getClockDialColor();
            case 25:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getClockDialSelectedContentColor();
            case 26:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getClockDialContentColor();
            case 27:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getClockDialUnselectedContentColor();
            case 28:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getSelectorColor();
            case 29:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getPeriodSelectorBorderColor();
            case 30:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getPeriodSelectorSelectedContainerColor();
            case 31:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getPeriodSelectorContainerColor();
            case 32:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getPeriodSelectorUnselectedContainerColor();
            case 33:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getPeriodSelectorSelectedContentColor();
            case 34:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getPeriodSelectorContentColor();
            case 35:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getPeriodSelectorUnselectedContentColor();
            case 36:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getTimeSelectorSelectedContainerColor();
            case 37:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getTimeSelectorContainerColor();
            case 38:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getTimeSelectorUnselectedContainerColor();
            case 39:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getTimeSelectorSelectedContentColor();
            case 40:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getTimeSelectorContentColor();
            // 41 is the highest valid index and matches the 42nd and last descriptor entry. Adding
            // a property means adding case 42 here, in __pika$PropertySet and in the descriptor
            // array.
            case 41:
                obj.getClass();
                return ((DateTimePickerColorOverrides) obj).getTimeSelectorUnselectedContentColor();
            default:
                // The out-of-range index is passed to Errors.invalidIndex as its decimal string,
                // so i = 42 is reported as "42" and i = -1 as "-1".
                Errors.invalidIndex(String.valueOf(i));
                // Reached only if invalidIndex returns normally, in which case this method hands
                // back null rather than raising anything itself.
                return null;
        }
    }

    /**
     * Writes obj2 into property i of obj by assigning the public field directly, not through a
     * setter method. No accessor code on DateTimePickerColorOverrides runs for a write, unlike
     * reads, which go through getters. Index meaning matches __pika$PropertyGet. For example, i =
     * 5 is read with getNavigationContentColor and written to navigationContentColor.
     */
    @Override
    public void __pika$PropertySet(Object obj, int i, Object obj2) {
        // Unlike the getter, no case calls getClass() first. Java evaluates the cast obj, then the
        // cast value, and only then checks the target for null. A null obj is therefore reported
        // by a NullPointerException only after obj2 has been cast. If obj2 is also the wrong type,
        // a ClassCastException comes first.
        switch (i) {
            // Each value is cast to android.graphics.Color. A null obj2 passes the cast and is
            // stored as null. A value of any other type raises ClassCastException before the field
            // changes, so a failed write leaves obj untouched.
            case 0:
                ((DateTimePickerColorOverrides) obj).containerColor = (Color) obj2;
                // Each case ends with break. Without it, control falls into the next case and
                // writes obj2 there too. For example, a missing break after case 0 would set both
                // containerColor and titleContentColor.
                break;
            case 1:
                ((DateTimePickerColorOverrides) obj).titleContentColor = (Color) obj2;
                break;
            case 2:
                ((DateTimePickerColorOverrides) obj).headlineContentColor = (Color) obj2;
                break;
            case 3:
                ((DateTimePickerColorOverrides) obj).weekdayContentColor = (Color) obj2;
                break;
            case 4:
                ((DateTimePickerColorOverrides) obj).subheadContentColor = (Color) obj2;
                break;
            case 5:
                ((DateTimePickerColorOverrides) obj).navigationContentColor = (Color) obj2;
                break;
            case 6:
                ((DateTimePickerColorOverrides) obj).yearContentColor = (Color) obj2;
                break;
            case 7:
                ((DateTimePickerColorOverrides) obj).disabledYearContentColor = (Color) obj2;
                break;
            case 8:
                ((DateTimePickerColorOverrides) obj).currentYearContentColor = (Color) obj2;
                break;
            case 9:
                ((DateTimePickerColorOverrides) obj).selectedYearContentColor = (Color) obj2;
                break;
            case 10:
                ((DateTimePickerColorOverrides) obj).disabledSelectedYearContentColor = (Color) obj2;
                break;
            case 11:
                ((DateTimePickerColorOverrides) obj).selectedYearContainerColor = (Color) obj2;
                break;
            case 12:
                ((DateTimePickerColorOverrides) obj).disabledSelectedYearContainerColor = (Color) obj2;
                break;
            case 13:
                ((DateTimePickerColorOverrides) obj).dayContentColor = (Color) obj2;
                break;
            case 14:
                ((DateTimePickerColorOverrides) obj).disabledDayContentColor = (Color) obj2;
                break;
            case 15:
                ((DateTimePickerColorOverrides) obj).selectedDayContentColor = (Color) obj2;
                break;
            case 16:
                ((DateTimePickerColorOverrides) obj).disabledSelectedDayContentColor = (Color) obj2;
                break;
            case 17:
                ((DateTimePickerColorOverrides) obj).selectedDayContainerColor = (Color) obj2;
                break;
            case 18:
                ((DateTimePickerColorOverrides) obj).disabledSelectedDayContainerColor = (Color) obj2;
                break;
            case 19:
                ((DateTimePickerColorOverrides) obj).todayContentColor = (Color) obj2;
                break;
            // Index 20 writes todayDateBorderColor, the same property the getter reads with
            // getTodayDateBorderColor and the descriptor names at position 20.
            case 20:
                ((DateTimePickerColorOverrides) obj).todayDateBorderColor = (Color) obj2;
                break;
            case 21:
                ((DateTimePickerColorOverrides) obj).dayInSelectionRangeContentColor = (Color) obj2;
                break;
            case 22:
                ((DateTimePickerColorOverrides) obj).dayInSelectionRangeContainerColor = (Color) obj2;
                break;
            case 23:
                ((DateTimePickerColorOverrides) obj).dividerColor = (Color) obj2;
                break;
            case 24:
                ((DateTimePickerColorOverrides) obj).clockDialColor = (Color) obj2;
                break;
            case 25:
                ((DateTimePickerColorOverrides) obj).clockDialSelectedContentColor = (Color) obj2;
                break;
            case 26:
                ((DateTimePickerColorOverrides) obj).clockDialContentColor = (Color) obj2;
                break;
            case 27:
                ((DateTimePickerColorOverrides) obj).clockDialUnselectedContentColor = (Color) obj2;
                break;
            case 28:
                ((DateTimePickerColorOverrides) obj).selectorColor = (Color) obj2;
                break;
            // Indices 29 to 35 are the period-selector fields and 36 to 41 the time-selector
            // fields. Their order here must follow the descriptor indices. Any reordering by name
            // or group would break the pairing with the getter.
            case 29:
                ((DateTimePickerColorOverrides) obj).periodSelectorBorderColor = (Color) obj2;
                break;
            case 30:
                ((DateTimePickerColorOverrides) obj).periodSelectorSelectedContainerColor = (Color) obj2;
                break;
            case 31:
                ((DateTimePickerColorOverrides) obj).periodSelectorContainerColor = (Color) obj2;
                break;
            case 32:
                ((DateTimePickerColorOverrides) obj).periodSelectorUnselectedContainerColor = (Color) obj2;
                break;
            case 33:
                ((DateTimePickerColorOverrides) obj).periodSelectorSelectedContentColor = (Color) obj2;
                break;
            case 34:
                ((DateTimePickerColorOverrides) obj).periodSelectorContentColor = (Color) obj2;
                break;
            case 35:
                ((DateTimePickerColorOverrides) obj).periodSelectorUnselectedContentColor = (Color) obj2;
                break;
            case 36:
                ((DateTimePickerColorOverrides) obj).timeSelectorSelectedContainerColor = (Color) obj2;
                break;
            case 37:
                ((DateTimePickerColorOverrides) obj).timeSelectorContainerColor = (Color) obj2;
                break;
            case 38:
                ((DateTimePickerColorOverrides) obj).timeSelectorUnselectedContainerColor = (Color) obj2;
                break;
            case 39:
                ((DateTimePickerColorOverrides) obj).timeSelectorSelectedContentColor = (Color) obj2;
                break;
            case 40:
                ((DateTimePickerColorOverrides) obj).timeSelectorContentColor = (Color) obj2;
                break;
            case 41:
                ((DateTimePickerColorOverrides) obj).timeSelectorUnselectedContentColor = (Color) obj2;
                break;
            // An unknown index changes nothing on obj. It is only reported to Errors.invalidIndex
            // as a string.
            default:
                Errors.invalidIndex(String.valueOf(i));
                // The method then returns normally if that call does, so callers see no sign of
                // the bad index from this method itself.
                break;
        }
    }

    /**
     * Assigned once, when the class is initialized, so touching this field first also builds the
     * accessor and the whole property table. It describes DateTimePickerColorOverrides as a whole:
     * a class-level PropertyAnnotation plus 42 property entries in index order.
     */
    public static final ClassDescriptor descriptor;

    // Property indices match the switch cases above; all properties share one accessor instance.
    static {
        // Created before the array literal so one reference can be placed in every
        // PropertyDescriptor. The descriptor holds no other accessor, and all reads and writes
        // through it reach the switches above.
        DateTimePickerColorOverridesAccessor accessor = new DateTimePickerColorOverridesAccessor();
        // Every entry has the same shape: the property name, Visibility.PUBLIC, a single Field
        // annotation with an empty attribute map, and a type from
        // TypeFactory.createType(Color.class, true, null). Each then ends with its index and the
        // shared accessor. The index is what both switches dispatch on. For example, entry 13,
        // dayContentColor, is read through getDayContentColor in case 13 and written to the
        // dayContentColor field in case 13. Each name string must match the setter's field for
        // that index. Empty maps come from MapsKt.emptyMap() in the Kotlin standard library, and
        // DefaultMetadata.defaults is the final argument.
        descriptor = new ClassDescriptor(DateTimePickerColorOverrides.class, new AnnotationSpec[]{new AnnotationSpec(PropertyAnnotation.class, MapsKt.emptyMap())}, new PropertyDescriptor[]{new PropertyDescriptor("containerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 0, accessor), new PropertyDescriptor("titleContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 1, accessor), new PropertyDescriptor("headlineContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 2, accessor), new PropertyDescriptor("weekdayContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 3, accessor), new PropertyDescriptor("subheadContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 4, accessor), new PropertyDescriptor("navigationContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 5, accessor), new PropertyDescriptor("yearContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 6, accessor), new PropertyDescriptor("disabledYearContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 7, accessor), new PropertyDescriptor("currentYearContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 8, accessor), new PropertyDescriptor("selectedYearContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 9, accessor), new PropertyDescriptor("disabledSelectedYearContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 10, accessor), new PropertyDescriptor("selectedYearContainerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 11, accessor), new PropertyDescriptor("disabledSelectedYearContainerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 12, accessor), new PropertyDescriptor("dayContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 13, accessor), new PropertyDescriptor("disabledDayContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 14, accessor), new PropertyDescriptor("selectedDayContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 15, accessor), new PropertyDescriptor("disabledSelectedDayContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 16, accessor), new PropertyDescriptor("selectedDayContainerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 17, accessor), new PropertyDescriptor("disabledSelectedDayContainerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 18, accessor), new PropertyDescriptor("todayContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 19, accessor), new PropertyDescriptor("todayDateBorderColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 20, accessor), new PropertyDescriptor("dayInSelectionRangeContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 21, accessor), new PropertyDescriptor("dayInSelectionRangeContainerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 22, accessor), new PropertyDescriptor("dividerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 23, accessor), new PropertyDescriptor("clockDialColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 24, accessor), new PropertyDescriptor("clockDialSelectedContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 25, accessor), new PropertyDescriptor("clockDialContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 26, accessor), new PropertyDescriptor("clockDialUnselectedContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 27, accessor), new PropertyDescriptor("selectorColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 28, accessor), new PropertyDescriptor("periodSelectorBorderColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 29, accessor), new PropertyDescriptor("periodSelectorSelectedContainerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 30, accessor), new PropertyDescriptor("periodSelectorContainerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 31, accessor), new PropertyDescriptor("periodSelectorUnselectedContainerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 32, accessor), new PropertyDescriptor("periodSelectorSelectedContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 33, accessor), new PropertyDescriptor("periodSelectorContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 34, accessor), new PropertyDescriptor("periodSelectorUnselectedContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 35, accessor), new PropertyDescriptor("timeSelectorSelectedContainerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 36, accessor), new PropertyDescriptor("timeSelectorContainerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 37, accessor), new PropertyDescriptor("timeSelectorUnselectedContainerColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 38, accessor), new PropertyDescriptor("timeSelectorSelectedContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 39, accessor), new PropertyDescriptor("timeSelectorContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 40, accessor), new PropertyDescriptor("timeSelectorUnselectedContentColor", Visibility.PUBLIC, new AnnotationSpec[]{new AnnotationSpec(Field.class, MapsKt.emptyMap())}, TypeFactory.createType(Color.class, true, null), 41, accessor)}, DefaultMetadata.defaults);
    }
}
