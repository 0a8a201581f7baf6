/*
 * Exposes the 42 color properties of a text-field color record to a generic property system, by
 * integer id instead of by reflection. The static initializer builds one ClassDescriptor listing
 * every property with its name, visibility, annotation, type and id. Every PropertyDescriptor
 * points back at one shared accessor instance. When a caller holds a descriptor, it passes that
 * descriptor's id to __pika$PropertyGet or __pika$PropertySet, and the switch in each method
 * routes the id to the matching getter or field. The ids in the descriptor array and the case
 * labels in both switches must stay in step.
 */
package unnamed;

import android.graphics.Color;

import expo.modules.kotlin.records.Field;
import expo.modules.ui.textfield.TextFieldColorsRecord;

import kotlin.collections.MapsKt;

/**
 * Stateless accessor with no instance fields, so the single instance created in the static block
 * can serve every property descriptor and every record at once.
 */
public final class TextFieldColorsDescriptor implements PropertyAccessor {
    /**
     * Assigned once, in the static initializer below, when the class is first loaded. It is final,
     * so the descriptor cannot be replaced afterwards, and every reader sees the same fully built
     * table.
     */
    public static final ClassDescriptor descriptor;
    
    /**
     * Reads one property of a TextFieldColorsRecord chosen by id. The instance must really be a
     * TextFieldColorsRecord; any other object fails the cast with a ClassCastException rather than
     * reaching the default branch.
     */
    @Override
    public final Object __pika$PropertyGet(Object instance, int propertyId) {
        // Ids run from 0 to 41 with no gaps. Apart from 8 and 9, the cases come in groups of four
        // in the fixed order focused, unfocused, disabled, error. For example, id 22 is the start
        // of the label group and returns the focused label color.
        switch (propertyId) {
            // Ids 0 to 3 cover the text color group. These ids equal the numbers given to
            // "focusedTextColor" through "errorTextColor" in the static descriptor.
            case 0: {
                return ((TextFieldColorsRecord) instance).getFocusedTextColor();
            }
            case 1: {
                return ((TextFieldColorsRecord) instance).getUnfocusedTextColor();
            }
            case 2: {
                return ((TextFieldColorsRecord) instance).getDisabledTextColor();
            }
            case 3: {
                return ((TextFieldColorsRecord) instance).getErrorTextColor();
            }
            // Ids 4 to 7 cover the container color group. Inserting a property here would shift
            // every later id, so the setter cases and the descriptor array would all have to be
            // renumbered together.
            case 4: {
                return ((TextFieldColorsRecord) instance).getFocusedContainerColor();
            }
            case 5: {
                return ((TextFieldColorsRecord) instance).getUnfocusedContainerColor();
            }
            case 6: {
                return ((TextFieldColorsRecord) instance).getDisabledContainerColor();
            }
            case 7: {
                return ((TextFieldColorsRecord) instance).getErrorContainerColor();
            }
            // Ids 8 and 9 form the only pair rather than a group of four. Cursor colors have just
            // a normal and an error variant, so the indicator group that follows starts at 10.
            case 8: {
                return ((TextFieldColorsRecord) instance).getCursorColor();
            }
            case 9: {
                return ((TextFieldColorsRecord) instance).getErrorCursorColor();
            }
            // Ids 10 to 13 cover the indicator colors, in the same focused, unfocused, disabled,
            // error order as the other groups.
            case 10: {
                return ((TextFieldColorsRecord) instance).getFocusedIndicatorColor();
            }
            case 11: {
                return ((TextFieldColorsRecord) instance).getUnfocusedIndicatorColor();
            }
            case 12: {
                return ((TextFieldColorsRecord) instance).getDisabledIndicatorColor();
            }
            case 13: {
                return ((TextFieldColorsRecord) instance).getErrorIndicatorColor();
            }
            // Ids 14 to 17 cover the leading icon colors, and ids 18 to 21 below cover the
            // trailing icon colors.
            case 14: {
                return ((TextFieldColorsRecord) instance).getFocusedLeadingIconColor();
            }
            case 15: {
                return ((TextFieldColorsRecord) instance).getUnfocusedLeadingIconColor();
            }
            case 16: {
                return ((TextFieldColorsRecord) instance).getDisabledLeadingIconColor();
            }
            case 17: {
                return ((TextFieldColorsRecord) instance).getErrorLeadingIconColor();
            }
            case 18: {
                return ((TextFieldColorsRecord) instance).getFocusedTrailingIconColor();
            }
            case 19: {
                return ((TextFieldColorsRecord) instance).getUnfocusedTrailingIconColor();
            }
            case 20: {
                return ((TextFieldColorsRecord) instance).getDisabledTrailingIconColor();
            }
            case 21: {
                return ((TextFieldColorsRecord) instance).getErrorTrailingIconColor();
            }
            // Ids 22 to 25 cover the label colors. The base of each four-wide group can be checked
            // against the descriptor: 22 for focusedLabelColor gives 25 for errorLabelColor.
            case 22: {
                return ((TextFieldColorsRecord) instance).getFocusedLabelColor();
            }
            case 23: {
                return ((TextFieldColorsRecord) instance).getUnfocusedLabelColor();
            }
            case 24: {
                return ((TextFieldColorsRecord) instance).getDisabledLabelColor();
            }
            case 25: {
                return ((TextFieldColorsRecord) instance).getErrorLabelColor();
            }
            // Ids 26 to 29 cover the placeholder colors, and ids 30 to 33 below cover the
            // supporting text colors.
            case 26: {
                return ((TextFieldColorsRecord) instance).getFocusedPlaceholderColor();
            }
            case 27: {
                return ((TextFieldColorsRecord) instance).getUnfocusedPlaceholderColor();
            }
            case 28: {
                return ((TextFieldColorsRecord) instance).getDisabledPlaceholderColor();
            }
            case 29: {
                return ((TextFieldColorsRecord) instance).getErrorPlaceholderColor();
            }
            case 30: {
                return ((TextFieldColorsRecord) instance).getFocusedSupportingTextColor();
            }
            case 31: {
                return ((TextFieldColorsRecord) instance).getUnfocusedSupportingTextColor();
            }
            case 32: {
                return ((TextFieldColorsRecord) instance).getDisabledSupportingTextColor();
            }
            case 33: {
                return ((TextFieldColorsRecord) instance).getErrorSupportingTextColor();
            }
            // Ids 34 to 37 cover the prefix colors. The suffix group that follows ends at id 41,
            // the highest id this switch accepts.
            case 34: {
                return ((TextFieldColorsRecord) instance).getFocusedPrefixColor();
            }
            case 35: {
                return ((TextFieldColorsRecord) instance).getUnfocusedPrefixColor();
            }
            case 36: {
                return ((TextFieldColorsRecord) instance).getDisabledPrefixColor();
            }
            case 37: {
                return ((TextFieldColorsRecord) instance).getErrorPrefixColor();
            }
            case 38: {
                return ((TextFieldColorsRecord) instance).getFocusedSuffixColor();
            }
            case 39: {
                return ((TextFieldColorsRecord) instance).getUnfocusedSuffixColor();
            }
            case 40: {
                return ((TextFieldColorsRecord) instance).getDisabledSuffixColor();
            }
            case 41: {
                return ((TextFieldColorsRecord) instance).getErrorSuffixColor();
            }
            // Reached for a negative id or any id above 41. For example, id 42 ends up here, the
            // id is passed to Logger.error as the text "42", and the method returns null. A caller
            // cannot tell that null apart from a property that is present but holds null.
            default: {
                // Only the numeric id is logged; the instance and its class do not appear in the
                // message.
                Logger.error(String.valueOf(propertyId));
                // Returns instead of throwing, so an id that is out of range does not stop the
                // caller.
                return null;
            }
        }
    }
    
    /**
     * Writes one property chosen by id. Unlike the getter, which calls accessor methods, it
     * assigns the record's public fields directly. The value is cast to android.graphics.Color, so
     * a non-null value of any other type throws ClassCastException. A null value passes the cast
     * and is stored as null.
     */
    @Override
    public final void __pika$PropertySet(Object instance, int propertyId, Object valueToSet) {
        // Uses the same id numbering as the getter. A value written with id n is read back by the
        // getter's case n, because both reach the property of the same name.
        switch (propertyId) {
            // Ids 0 to 3 set the text colors: focused, unfocused, disabled, error.
            case 0: {
                ((TextFieldColorsRecord) instance).focusedTextColor = (Color) valueToSet;
                break;
            }
            case 1: {
                ((TextFieldColorsRecord) instance).unfocusedTextColor = (Color) valueToSet;
                break;
            }
            case 2: {
                ((TextFieldColorsRecord) instance).disabledTextColor = (Color) valueToSet;
                break;
            }
            case 3: {
                ((TextFieldColorsRecord) instance).errorTextColor = (Color) valueToSet;
                break;
            }
            // Ids 4 to 7 set the container colors in the same four-state order.
            case 4: {
                ((TextFieldColorsRecord) instance).focusedContainerColor = (Color) valueToSet;
                break;
            }
            case 5: {
                ((TextFieldColorsRecord) instance).unfocusedContainerColor = (Color) valueToSet;
                break;
            }
            case 6: {
                ((TextFieldColorsRecord) instance).disabledContainerColor = (Color) valueToSet;
                break;
            }
            case 7: {
                ((TextFieldColorsRecord) instance).errorContainerColor = (Color) valueToSet;
                break;
            }
            // Ids 8 and 9 set the cursor and error-cursor colors, the only two-member group.
            case 8: {
                ((TextFieldColorsRecord) instance).cursorColor = (Color) valueToSet;
                break;
            }
            case 9: {
                ((TextFieldColorsRecord) instance).errorCursorColor = (Color) valueToSet;
                break;
            }
            // Ids 10 to 13 set the indicator colors. Each case ends with break, so exactly one
            // field changes per call.
            case 10: {
                ((TextFieldColorsRecord) instance).focusedIndicatorColor = (Color) valueToSet;
                break;
            }
            case 11: {
                ((TextFieldColorsRecord) instance).unfocusedIndicatorColor = (Color) valueToSet;
                break;
            }
            case 12: {
                ((TextFieldColorsRecord) instance).disabledIndicatorColor = (Color) valueToSet;
                break;
            }
            case 13: {
                ((TextFieldColorsRecord) instance).errorIndicatorColor = (Color) valueToSet;
                break;
            }
            // Ids 14 to 17 set the leading icon colors, and ids 18 to 21 below set the trailing
            // icon colors.
            case 14: {
                ((TextFieldColorsRecord) instance).focusedLeadingIconColor = (Color) valueToSet;
                break;
            }
            case 15: {
                ((TextFieldColorsRecord) instance).unfocusedLeadingIconColor = (Color) valueToSet;
                break;
            }
            case 16: {
                ((TextFieldColorsRecord) instance).disabledLeadingIconColor = (Color) valueToSet;
                break;
            }
            case 17: {
                ((TextFieldColorsRecord) instance).errorLeadingIconColor = (Color) valueToSet;
                break;
            }
            case 18: {
                ((TextFieldColorsRecord) instance).focusedTrailingIconColor = (Color) valueToSet;
                break;
            }
            case 19: {
                ((TextFieldColorsRecord) instance).unfocusedTrailingIconColor = (Color) valueToSet;
                break;
            }
            case 20: {
                ((TextFieldColorsRecord) instance).disabledTrailingIconColor = (Color) valueToSet;
                break;
            }
            case 21: {
                ((TextFieldColorsRecord) instance).errorTrailingIconColor = (Color) valueToSet;
                break;
            }
            // Ids 22 to 25 set the label colors, and ids 26 to 29 below set the placeholder
            // colors.
            case 22: {
                ((TextFieldColorsRecord) instance).focusedLabelColor = (Color) valueToSet;
                break;
            }
            case 23: {
                ((TextFieldColorsRecord) instance).unfocusedLabelColor = (Color) valueToSet;
                break;
            }
            case 24: {
                ((TextFieldColorsRecord) instance).disabledLabelColor = (Color) valueToSet;
                break;
            }
            case 25: {
                ((TextFieldColorsRecord) instance).errorLabelColor = (Color) valueToSet;
                break;
            }
            case 26: {
                ((TextFieldColorsRecord) instance).focusedPlaceholderColor = (Color) valueToSet;
                break;
            }
            case 27: {
                ((TextFieldColorsRecord) instance).unfocusedPlaceholderColor = (Color) valueToSet;
                break;
            }
            case 28: {
                ((TextFieldColorsRecord) instance).disabledPlaceholderColor = (Color) valueToSet;
                break;
            }
            case 29: {
                ((TextFieldColorsRecord) instance).errorPlaceholderColor = (Color) valueToSet;
                break;
            }
            // Ids 30 to 33 set the supporting text colors.
            case 30: {
                ((TextFieldColorsRecord) instance).focusedSupportingTextColor = (Color) valueToSet;
                break;
            }
            case 31: {
                ((TextFieldColorsRecord) instance).unfocusedSupportingTextColor = (Color) valueToSet;
                break;
            }
            case 32: {
                ((TextFieldColorsRecord) instance).disabledSupportingTextColor = (Color) valueToSet;
                break;
            }
            case 33: {
                ((TextFieldColorsRecord) instance).errorSupportingTextColor = (Color) valueToSet;
                break;
            }
            // Ids 34 to 37 set the prefix colors, and ids 38 to 41 below set the suffix colors,
            // ending the accepted range.
            case 34: {
                ((TextFieldColorsRecord) instance).focusedPrefixColor = (Color) valueToSet;
                break;
            }
            case 35: {
                ((TextFieldColorsRecord) instance).unfocusedPrefixColor = (Color) valueToSet;
                break;
            }
            case 36: {
                ((TextFieldColorsRecord) instance).disabledPrefixColor = (Color) valueToSet;
                break;
            }
            case 37: {
                ((TextFieldColorsRecord) instance).errorPrefixColor = (Color) valueToSet;
                break;
            }
            case 38: {
                ((TextFieldColorsRecord) instance).focusedSuffixColor = (Color) valueToSet;
                break;
            }
            case 39: {
                ((TextFieldColorsRecord) instance).unfocusedSuffixColor = (Color) valueToSet;
                break;
            }
            case 40: {
                ((TextFieldColorsRecord) instance).disabledSuffixColor = (Color) valueToSet;
                break;
            }
            case 41: {
                ((TextFieldColorsRecord) instance).errorSuffixColor = (Color) valueToSet;
                break;
            }
            // An id outside 0 to 41 leaves the instance unchanged. As in the getter, only the id
            // is logged.
            default: {
                // Logs the rejected id as a decimal string. For example, id -1 produces "-1".
                Logger.error(String.valueOf(propertyId));
                // Returns without throwing, so the caller gets no signal of the failure beyond the
                // log entry.
                return;
            }
        }
    }
    
    static {
        // Built before descriptor and then shared. Every PropertyDescriptor below receives this
        // same object, so all reads and writes go through the two switch methods above.
        final TextFieldColorsDescriptor accessor = new TextFieldColorsDescriptor();
        // Builds the descriptor for TextFieldColorsRecord. The class is marked with
        // PropertyAnnotation, and its 42 properties are listed in id order from 0 to 41. Each one
        // is PUBLIC, annotated with Field using an empty argument map, and typed as Color through
        // TypeFactory.typeOf(Color.class, true, null). For example, "cursorColor" is given id 8,
        // which the getter routes to getCursorColor and the setter to the cursorColor field. The
        // last argument is an array of ArrayMapper instances built with no arguments.
        descriptor = new ClassDescriptor(TextFieldColorsRecord.class, new AnnotationSpec[] { new AnnotationSpec(PropertyAnnotation.class, MapsKt.emptyMap()) }, new PropertyDescriptor[] { new PropertyDescriptor("focusedTextColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 0, accessor), new PropertyDescriptor("unfocusedTextColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 1, accessor), new PropertyDescriptor("disabledTextColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 2, accessor), new PropertyDescriptor("errorTextColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 3, accessor), new PropertyDescriptor("focusedContainerColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 4, accessor), new PropertyDescriptor("unfocusedContainerColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 5, accessor), new PropertyDescriptor("disabledContainerColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 6, accessor), new PropertyDescriptor("errorContainerColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 7, accessor), new PropertyDescriptor("cursorColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 8, accessor), new PropertyDescriptor("errorCursorColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 9, accessor), new PropertyDescriptor("focusedIndicatorColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 10, accessor), new PropertyDescriptor("unfocusedIndicatorColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 11, accessor), new PropertyDescriptor("disabledIndicatorColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 12, accessor), new PropertyDescriptor("errorIndicatorColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 13, accessor), new PropertyDescriptor("focusedLeadingIconColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 14, accessor), new PropertyDescriptor("unfocusedLeadingIconColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 15, accessor), new PropertyDescriptor("disabledLeadingIconColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 16, accessor), new PropertyDescriptor("errorLeadingIconColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 17, accessor), new PropertyDescriptor("focusedTrailingIconColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 18, accessor), new PropertyDescriptor("unfocusedTrailingIconColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 19, accessor), new PropertyDescriptor("disabledTrailingIconColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 20, accessor), new PropertyDescriptor("errorTrailingIconColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 21, accessor), new PropertyDescriptor("focusedLabelColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 22, accessor), new PropertyDescriptor("unfocusedLabelColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 23, accessor), new PropertyDescriptor("disabledLabelColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 24, accessor), new PropertyDescriptor("errorLabelColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 25, accessor), new PropertyDescriptor("focusedPlaceholderColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 26, accessor), new PropertyDescriptor("unfocusedPlaceholderColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 27, accessor), new PropertyDescriptor("disabledPlaceholderColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 28, accessor), new PropertyDescriptor("errorPlaceholderColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 29, accessor), new PropertyDescriptor("focusedSupportingTextColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 30, accessor), new PropertyDescriptor("unfocusedSupportingTextColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 31, accessor), new PropertyDescriptor("disabledSupportingTextColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 32, accessor), new PropertyDescriptor("errorSupportingTextColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 33, accessor), new PropertyDescriptor("focusedPrefixColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 34, accessor), new PropertyDescriptor("unfocusedPrefixColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 35, accessor), new PropertyDescriptor("disabledPrefixColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 36, accessor), new PropertyDescriptor("errorPrefixColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 37, accessor), new PropertyDescriptor("focusedSuffixColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 38, accessor), new PropertyDescriptor("unfocusedSuffixColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 39, accessor), new PropertyDescriptor("disabledSuffixColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 40, accessor), new PropertyDescriptor("errorSuffixColor", Visibility.PUBLIC, new AnnotationSpec[] { new AnnotationSpec(Field.class, MapsKt.emptyMap()) }, TypeFactory.typeOf(Color.class, true, null), 41, accessor) }, new ArrayMapper[] { new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper() });
    }
}
