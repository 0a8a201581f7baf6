/*
 * Produces Kotlin KType values on demand through kotlin.jvm.internal.Reflection. Each of the
 * thirty shared instances carries a fixed index, and invoke switches on it to build the matching
 * type. Holders pass a TYPE_n constant as a Function0, so the reflection work happens only when it
 * is invoked. Several indexes yield the same type, and index 29 falls through to the default
 * String type.
 */
package unnamed;

import expo.modules.filesystem.legacy.DeletingOptions;
import expo.modules.filesystem.legacy.InfoOptionsLegacy;
import expo.modules.filesystem.legacy.MakeDirectoryOptions;
import expo.modules.filesystem.legacy.RelocatingOptions;
import expo.modules.kotlin.jni.worklets.Worklet;
import expo.modules.kotlin.views.ComposeFunctionHolder;
import expo.modules.ui.SnackbarShowOptions;
import expo.modules.ui.state.ObservableState;
import expo.modules.ui.state.WorkletCallback;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;

public final class TypeSupplier implements Function0 {
    /**
     * TYPE_n is always created with index n, so the constant's suffix is the switch case it
     * selects.
     */
    public static final TypeSupplier TYPE_0;
    public static final TypeSupplier TYPE_1;
    public static final TypeSupplier TYPE_2;
    public static final TypeSupplier TYPE_3;
    public static final TypeSupplier TYPE_4;
    public static final TypeSupplier TYPE_5;
    public static final TypeSupplier TYPE_6;
    public static final TypeSupplier TYPE_7;
    public static final TypeSupplier TYPE_8;
    public static final TypeSupplier TYPE_9;
    public static final TypeSupplier TYPE_10;
    public static final TypeSupplier TYPE_11;
    public static final TypeSupplier TYPE_12;
    public static final TypeSupplier TYPE_13;
    public static final TypeSupplier TYPE_14;
    public static final TypeSupplier TYPE_15;
    public static final TypeSupplier TYPE_16;
    public static final TypeSupplier TYPE_17;
    public static final TypeSupplier TYPE_18;
    public static final TypeSupplier TYPE_19;
    public static final TypeSupplier TYPE_20;
    public static final TypeSupplier TYPE_21;
    public static final TypeSupplier TYPE_22;
    public static final TypeSupplier TYPE_23;
    public static final TypeSupplier TYPE_24;
    public static final TypeSupplier TYPE_25;
    public static final TypeSupplier TYPE_26;
    public static final TypeSupplier TYPE_27;
    public static final TypeSupplier TYPE_28;
    public static final TypeSupplier TYPE_29;

    /**
     * Chooses the branch in invoke. Values outside 0 to 28, negatives included, take the default
     * branch and yield a non-null String type.
     */
    public final int index;

    public TypeSupplier(int index) {
        this.index = index;
    }

    /**
     * Builds the type on every call without caching it. Only cases 2 and 26 use nullableTypeOf for
     * the whole type; every other case uses typeOf.
     */
    @Override
    public final Object invoke() {
        // The primitive int class is shared by cases 8, 9, 13 and 14, which therefore all yield
        // the same type.
        Class<Integer> intClass = int.class;
        switch (this.index) {
            case 0:
                {
                    // Builds Map<String, Object?>: both type arguments are invariant projections,
                    // with a non-null key and a nullable value.
                    KTypeProjection.Companion companion = KTypeProjection.Companion;
                    return Reflection.typeOf(Map.class, companion.invariant(Reflection.typeOf(String.class)),
                            companion.invariant(Reflection.nullableTypeOf(Object.class)));
                }
            case 1:
                return Reflection.typeOf(ObservableState.class);
            case 2:
                return Reflection.nullableTypeOf(WorkletCallback.class);
            // Builds ComposeFunctionContainer parameterized by ComposeFunctionHolder through
            // CommonUtils.typeOfProjection. Cases 3, 5, 7, 10 and 12 all follow this path and
            // yield the same type.
            case 3:
                return CommonUtils.typeOfProjection(ComposeFunctionContainer.class, KTypeProjection.Companion, ComposeFunctionHolder.class);
            case 4:
                return Reflection.typeOf(SnackbarShowOptions.class);
            case 5:
                return CommonUtils.typeOfProjection(ComposeFunctionContainer.class, KTypeProjection.Companion, ComposeFunctionHolder.class);
            case 6:
                // Cases 6, 11, 19, 23, 24 and 27 and the default all yield non-null String. Only
                // case 26 makes String nullable.
                return Reflection.typeOf(String.class);
            case 7:
                return CommonUtils.typeOfProjection(ComposeFunctionContainer.class, KTypeProjection.Companion, ComposeFunctionHolder.class);
            case 8:
                return Reflection.typeOf(intClass);
            case 9:
                return Reflection.typeOf(intClass);
            case 10:
                return CommonUtils.typeOfProjection(ComposeFunctionContainer.class, KTypeProjection.Companion, ComposeFunctionHolder.class);
            case 11:
                return Reflection.typeOf(String.class);
            case 12:
                return CommonUtils.typeOfProjection(ComposeFunctionContainer.class, KTypeProjection.Companion, ComposeFunctionHolder.class);
            case 13:
                return Reflection.typeOf(intClass);
            case 14:
                return Reflection.typeOf(intClass);
            case 15:
                return Reflection.typeOf(boolean.class);
            // Cases 16 and 18 both yield Worklet, and case 17 yields a non-null WorkletCallback,
            // unlike the nullable one in case 2.
            case 16:
                return Reflection.typeOf(Worklet.class);
            case 17:
                return Reflection.typeOf(WorkletCallback.class);
            case 18:
                return Reflection.typeOf(Worklet.class);
            case 19:
                return Reflection.typeOf(String.class);
            case 20:
                return Reflection.typeOf(DeletingOptions.class);
            // Cases 21 and 22 both yield RelocatingOptions. Cases 20 to 28 mix the legacy
            // filesystem option classes with String types.
            case 21:
                return Reflection.typeOf(RelocatingOptions.class);
            case 22:
                return Reflection.typeOf(RelocatingOptions.class);
            case 23:
                return Reflection.typeOf(String.class);
            case 24:
                return Reflection.typeOf(String.class);
            case 25:
                return Reflection.typeOf(MakeDirectoryOptions.class);
            case 26:
                return Reflection.nullableTypeOf(String.class);
            case 27:
                return Reflection.typeOf(String.class);
            case 28:
                return Reflection.typeOf(InfoOptionsLegacy.class);
            default:
                return Reflection.typeOf(String.class);
        }
    }

    static {
        // All thirty instances are created here once, at class load, before any caller can read a
        // constant.
        TYPE_0 = new TypeSupplier(0);
        TYPE_1 = new TypeSupplier(1);
        TYPE_2 = new TypeSupplier(2);
        TYPE_3 = new TypeSupplier(3);
        TYPE_4 = new TypeSupplier(4);
        TYPE_5 = new TypeSupplier(5);
        TYPE_6 = new TypeSupplier(6);
        TYPE_7 = new TypeSupplier(7);
        TYPE_8 = new TypeSupplier(8);
        TYPE_9 = new TypeSupplier(9);
        TYPE_10 = new TypeSupplier(10);
        TYPE_11 = new TypeSupplier(11);
        TYPE_12 = new TypeSupplier(12);
        TYPE_13 = new TypeSupplier(13);
        TYPE_14 = new TypeSupplier(14);
        TYPE_15 = new TypeSupplier(15);
        TYPE_16 = new TypeSupplier(16);
        TYPE_17 = new TypeSupplier(17);
        TYPE_18 = new TypeSupplier(18);
        TYPE_19 = new TypeSupplier(19);
        TYPE_20 = new TypeSupplier(20);
        TYPE_21 = new TypeSupplier(21);
        TYPE_22 = new TypeSupplier(22);
        TYPE_23 = new TypeSupplier(23);
        TYPE_24 = new TypeSupplier(24);
        TYPE_25 = new TypeSupplier(25);
        TYPE_26 = new TypeSupplier(26);
        TYPE_27 = new TypeSupplier(27);
        TYPE_28 = new TypeSupplier(28);
        TYPE_29 = new TypeSupplier(29);
    }
}
