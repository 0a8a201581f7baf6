/*
 * Maps the sixteen Color properties of SwitchColors to integer ids 0 to 15, so generic code can
 * read and write them by id. PropertyGet reads through the getters and PropertySet assigns the
 * public fields directly, and both dispatch on the same ids. The static block builds one
 * ClassDescriptor that lists each property with its name, public visibility, @Field annotation,
 * Color type and id, all pointing back at one shared accessor. The ids form four groups of four:
 * checked, unchecked, disabled checked and disabled unchecked, each ordered thumb, track, border,
 * icon. Adding a property needs a new id in both switches and a matching descriptor entry.
 */
package unnamed;

import android.graphics.Color;

import expo.modules.kotlin.records.Field;
import expo.modules.ui.SwitchColors;

import kotlin.collections.MapsKt;

// Property accessor and descriptor for SwitchColors

public final class SwitchColorsAccessor implements PropertyAccessor {

    /**
     * Returns the current value of the property with the given id. On every listed id, instance is
     * cast to SwitchColors before the getter runs, so an instance of another type throws
     * ClassCastException. The id must be the index stored in the matching PropertyDescriptor
     * below.
     */
    @Override
    public Object __pika$PropertyGet(Object instance, int propertyId) {
        // Ids are dense from 0 to 15 and match the descriptor order exactly; for example, id 5
        // reaches getUncheckedTrackColor here, and the sixth PropertyDescriptor,
        // uncheckedTrackColor, also carries index 5.
        switch (propertyId) {
            // Ids 0 to 3 cover the checked state in the order thumb, track, border, icon, and
            // every later group repeats that order.
            case 0:
                // Property: checkedThumbColor @Field
                return ((SwitchColors) instance).getCheckedThumbColor();
            case 1:
                // Property: checkedTrackColor @Field
                return ((SwitchColors) instance).getCheckedTrackColor();
            case 2:
                // Property: checkedBorderColor @Field
                return ((SwitchColors) instance).getCheckedBorderColor();
            case 3:
                // Property: checkedIconColor @Field
                return ((SwitchColors) instance).getCheckedIconColor();
            // Ids 4 to 7 cover the unchecked state; each id is 4 more than its checked
            // counterpart, so the thumb colors are ids 0 and 4.
            case 4:
                // Property: uncheckedThumbColor @Field
                return ((SwitchColors) instance).getUncheckedThumbColor();
            case 5:
                // Property: uncheckedTrackColor @Field
                return ((SwitchColors) instance).getUncheckedTrackColor();
            case 6:
                // Property: uncheckedBorderColor @Field
                return ((SwitchColors) instance).getUncheckedBorderColor();
            case 7:
                // Property: uncheckedIconColor @Field
                return ((SwitchColors) instance).getUncheckedIconColor();
            // Ids 8 to 11 are the disabled checked colors, each 8 above the matching checked id.
            case 8:
                // Property: disabledCheckedThumbColor @Field
                return ((SwitchColors) instance).getDisabledCheckedThumbColor();
            case 9:
                // Property: disabledCheckedTrackColor @Field
                return ((SwitchColors) instance).getDisabledCheckedTrackColor();
            case 10:
                // Property: disabledCheckedBorderColor @Field
                return ((SwitchColors) instance).getDisabledCheckedBorderColor();
            case 11:
                // Property: disabledCheckedIconColor @Field
                return ((SwitchColors) instance).getDisabledCheckedIconColor();
            // Ids 12 to 15 are the disabled unchecked colors, each 8 above the matching unchecked
            // id, so 15 is the last valid id.
            case 12:
                // Property: disabledUncheckedThumbColor @Field
                return ((SwitchColors) instance).getDisabledUncheckedThumbColor();
            case 13:
                // Property: disabledUncheckedTrackColor @Field
                return ((SwitchColors) instance).getDisabledUncheckedTrackColor();
            case 14:
                // Property: disabledUncheckedBorderColor @Field
                return ((SwitchColors) instance).getDisabledUncheckedBorderColor();
            case 15:
                // Property: disabledUncheckedIconColor @Field
                return ((SwitchColors) instance).getDisabledUncheckedIconColor();
            // Any id outside 0 to 15, including negative ids, lands here.
            default:
                // Only the id is logged, as decimal text; an id of 16 logs "16". The instance is
                // never cast on this path, so an instance of the wrong type with an unknown id
                // does not throw.
                Logger.log(String.valueOf(propertyId));
                // Callers cannot tell this null apart from a known property whose color is
                // currently null, so an unknown id shows up only in the log.
                return null;
        }
    }

    /**
     * Stores value into the property with the given id by assigning the public field on
     * SwitchColors, while the getter path reads through methods, so a renamed field or getter must
     * be updated in both places.
     */
    @Override
    public void __pika$PropertySet(Object instance, int propertyId, Object value) {
        // Uses the same id table as PropertyGet. Each case casts value to Color, so a null value
        // is stored as it is, and a value of any other type throws ClassCastException.
        switch (propertyId) {
            // The instance cast runs before the value cast, and both run before the assignment, so
            // a failure in either leaves the instance unchanged.
            case 0:
                // Property: checkedThumbColor @Field
                ((SwitchColors) instance).checkedThumbColor = (Color) value;
                // Each break is required: without it, setting id 0 would fall through, write the
                // same value into checkedTrackColor and every later field up to id 15, and then
                // reach the default log.
                break;
            case 1:
                // Property: checkedTrackColor @Field
                ((SwitchColors) instance).checkedTrackColor = (Color) value;
                break;
            case 2:
                // Property: checkedBorderColor @Field
                ((SwitchColors) instance).checkedBorderColor = (Color) value;
                break;
            case 3:
                // Property: checkedIconColor @Field
                ((SwitchColors) instance).checkedIconColor = (Color) value;
                break;
            // Id 4 begins the unchecked group, mirroring the getter's layout so that each id names
            // the same property on both paths.
            case 4:
                // Property: uncheckedThumbColor @Field
                ((SwitchColors) instance).uncheckedThumbColor = (Color) value;
                break;
            case 5:
                // Property: uncheckedTrackColor @Field
                ((SwitchColors) instance).uncheckedTrackColor = (Color) value;
                break;
            case 6:
                // Property: uncheckedBorderColor @Field
                ((SwitchColors) instance).uncheckedBorderColor = (Color) value;
                break;
            case 7:
                // Property: uncheckedIconColor @Field
                ((SwitchColors) instance).uncheckedIconColor = (Color) value;
                break;
            // Ids 8 to 15 set the disabled colors, which are separate fields from the enabled
            // ones, so setting one leaves the other unchanged.
            case 8:
                // Property: disabledCheckedThumbColor @Field
                ((SwitchColors) instance).disabledCheckedThumbColor = (Color) value;
                break;
            case 9:
                // Property: disabledCheckedTrackColor @Field
                ((SwitchColors) instance).disabledCheckedTrackColor = (Color) value;
                break;
            case 10:
                // Property: disabledCheckedBorderColor @Field
                ((SwitchColors) instance).disabledCheckedBorderColor = (Color) value;
                break;
            case 11:
                // Property: disabledCheckedIconColor @Field
                ((SwitchColors) instance).disabledCheckedIconColor = (Color) value;
                break;
            case 12:
                // Property: disabledUncheckedThumbColor @Field
                ((SwitchColors) instance).disabledUncheckedThumbColor = (Color) value;
                break;
            case 13:
                // Property: disabledUncheckedTrackColor @Field
                ((SwitchColors) instance).disabledUncheckedTrackColor = (Color) value;
                break;
            case 14:
                // Property: disabledUncheckedBorderColor @Field
                ((SwitchColors) instance).disabledUncheckedBorderColor = (Color) value;
                break;
            case 15:
                // Property: disabledUncheckedIconColor @Field
                ((SwitchColors) instance).disabledUncheckedIconColor = (Color) value;
                break;
            // An unknown id is only logged: no exception is raised and the instance keeps its
            // values, so a mismatched id shows only in the log.
            default:
                Logger.log(String.valueOf(propertyId));
        }
    }

    /**
     * Assigned once in the static block below while the class initializes, so any code that reads
     * it gets a fully built descriptor covering all sixteen properties.
     */
    public static final ClassDescriptor descriptor;

    static {
        // One accessor instance is shared by all property descriptors
        SwitchColorsAccessor accessor = new SwitchColorsAccessor();
        // The arguments are the described class, its class-level annotations (a single
        // PropertyAnnotation with an empty value map), the sixteen PropertyDescriptors and an
        // ArrayMapper array. Each PropertyDescriptor supplies a name, PUBLIC visibility, a lone
        // @Field annotation with an empty map, a Color type from TypeFactory.create, its id and
        // the shared accessor. That id must equal the case number used in both switches; for
        // example, disabledCheckedIconColor carries 11, which PropertyGet maps to
        // getDisabledCheckedIconColor.
        descriptor = new ClassDescriptor(SwitchColors.class,
            new AnnotationSpec[] {
                new AnnotationSpec(PropertyAnnotation.class, MapsKt.emptyMap())
            },
            new PropertyDescriptor[] {
                new PropertyDescriptor(
                    "checkedThumbColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    0,
                    accessor
                ),
                new PropertyDescriptor(
                    "checkedTrackColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    1,
                    accessor
                ),
                new PropertyDescriptor(
                    "checkedBorderColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    2,
                    accessor
                ),
                new PropertyDescriptor(
                    "checkedIconColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    3,
                    accessor
                ),
                new PropertyDescriptor(
                    "uncheckedThumbColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    4,
                    accessor
                ),
                new PropertyDescriptor(
                    "uncheckedTrackColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    5,
                    accessor
                ),
                new PropertyDescriptor(
                    "uncheckedBorderColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    6,
                    accessor
                ),
                new PropertyDescriptor(
                    "uncheckedIconColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    7,
                    accessor
                ),
                new PropertyDescriptor(
                    "disabledCheckedThumbColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    8,
                    accessor
                ),
                new PropertyDescriptor(
                    "disabledCheckedTrackColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    9,
                    accessor
                ),
                new PropertyDescriptor(
                    "disabledCheckedBorderColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    10,
                    accessor
                ),
                new PropertyDescriptor(
                    "disabledCheckedIconColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    11,
                    accessor
                ),
                new PropertyDescriptor(
                    "disabledUncheckedThumbColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    12,
                    accessor
                ),
                new PropertyDescriptor(
                    "disabledUncheckedTrackColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    13,
                    accessor
                ),
                new PropertyDescriptor(
                    "disabledUncheckedBorderColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    14,
                    accessor
                ),
                new PropertyDescriptor(
                    "disabledUncheckedIconColor",
                    Visibility.PUBLIC,
                    new AnnotationSpec[] {
                        new AnnotationSpec(Field.class, MapsKt.emptyMap())
                    },
                    TypeFactory.create(Color.class, true, null),
                    15,
                    accessor
                )
            },
            new ArrayMapper[] {
                new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(),
                new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(),
                new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(),
                new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper(),
                new ArrayMapper(), new ArrayMapper(), new ArrayMapper(), new ArrayMapper()
            }
        );
    }
}
