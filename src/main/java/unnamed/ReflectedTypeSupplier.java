/*
 * Supplies Kotlin KType descriptions on demand: each shared instance carries an index, and invoke
 * switches on it to build the matching type only when called. The types cover strings, string
 * arrays, booleans, nullable maps from String to nullable Object, nullable lists of two different
 * GranularPermission enums, Uri, AssetsOptions, Asset and Album. Instances hold nothing but the
 * index, so constants that produce the same type give equal results while staying distinct
 * objects.
 */
package unnamed;

import android.net.Uri;

import expo.modules.medialibrary.AssetsOptions;
import expo.modules.medialibrary.GranularPermission;
import expo.modules.medialibrary.next.objects.album.Album;
import expo.modules.medialibrary.next.objects.asset.Asset;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;

public final class ReflectedTypeSupplier implements Function0 {

    /**
     * The constants use indices 0 to 29 in declaration order, one each, and their names follow the
     * type invoke builds for that index.
     */
    public static final ReflectedTypeSupplier grantedPermissionsType = new ReflectedTypeSupplier(0);

    public static final ReflectedTypeSupplier stringArrayType = new ReflectedTypeSupplier(1);

    public static final ReflectedTypeSupplier stringType = new ReflectedTypeSupplier(2);

    public static final ReflectedTypeSupplier stringArrayTypeAlt = new ReflectedTypeSupplier(3);

    public static final ReflectedTypeSupplier stringTypeAlt = new ReflectedTypeSupplier(4);

    public static final ReflectedTypeSupplier mapStringObjectType = new ReflectedTypeSupplier(5);

    public static final ReflectedTypeSupplier stringTypeB = new ReflectedTypeSupplier(6);

    public static final ReflectedTypeSupplier stringTypeC = new ReflectedTypeSupplier(7);

    public static final ReflectedTypeSupplier mapStringObjectTypeAlt = new ReflectedTypeSupplier(8);

    public static final ReflectedTypeSupplier stringTypeD = new ReflectedTypeSupplier(9);

    public static final ReflectedTypeSupplier stringTypeE = new ReflectedTypeSupplier(10);

    public static final ReflectedTypeSupplier nullableStringType = new ReflectedTypeSupplier(11);

    public static final ReflectedTypeSupplier booleanType = new ReflectedTypeSupplier(12);

    public static final ReflectedTypeSupplier uriType = new ReflectedTypeSupplier(13);

    public static final ReflectedTypeSupplier stringArrayTypeB = new ReflectedTypeSupplier(14);

    public static final ReflectedTypeSupplier assetsOptionsType = new ReflectedTypeSupplier(15);

    public static final ReflectedTypeSupplier stringTypeF = new ReflectedTypeSupplier(16);

    public static final ReflectedTypeSupplier stringTypeG = new ReflectedTypeSupplier(17);

    public static final ReflectedTypeSupplier stringTypeH = new ReflectedTypeSupplier(18);

    public static final ReflectedTypeSupplier nullableStringTypeB = new ReflectedTypeSupplier(19);

    public static final ReflectedTypeSupplier stringArrayTypeC = new ReflectedTypeSupplier(20);

    public static final ReflectedTypeSupplier stringTypeI = new ReflectedTypeSupplier(21);

    public static final ReflectedTypeSupplier booleanTypeB = new ReflectedTypeSupplier(22);

    public static final ReflectedTypeSupplier nullableBooleanType = new ReflectedTypeSupplier(23);

    public static final ReflectedTypeSupplier granularPermissionListType = new ReflectedTypeSupplier(24);

    public static final ReflectedTypeSupplier nullableBooleanTypeB = new ReflectedTypeSupplier(25);

    public static final ReflectedTypeSupplier granularPermissionListTypeB = new ReflectedTypeSupplier(26);

    public static final ReflectedTypeSupplier granularPermissionListTypeC = new ReflectedTypeSupplier(27);

    public static final ReflectedTypeSupplier assetType = new ReflectedTypeSupplier(28);

    public static final ReflectedTypeSupplier albumType = new ReflectedTypeSupplier(29);

    /**
     * Set at construction and never changed; the public constructor accepts any int, and values
     * outside 0 to 28 fall to the default Album branch.
     */
    public final int index;

    public ReflectedTypeSupplier(int i) {
        this.index = i;
    }

    /**
     * Nothing is cached, so each call asks Kotlin's Reflection for the type again; typeOf marks a
     * type non-null and nullableTypeOf marks it nullable.
     */
    @Override
    public final Object invoke() {
        int i = this.index;
        // Boolean.TYPE is the primitive boolean class; indices 12 and 22 pass it for a non-null
        // boolean, while 23 and 25 use the boxed Boolean.class with nullableTypeOf.
        Class cls = Boolean.TYPE;
        switch (i) {
            case 0:
                // Index 0 uses the GranularPermission imported from the medialibrary package,
                // while 24, 26 and 27 name the enum in the next.permissions.enums package; these
                // are distinct classes, so the resulting list types differ.
                return Reflection.nullableTypeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(GranularPermission.class)));
            case 1:
                // Indices 1, 3, 14 and 20 share this call, passing String as the element class and
                // String[] as the array class to CommonUtils.typeOfProjection.
                return CommonUtils.typeOfProjection(String.class, KTypeProjection.Companion, String[].class);
            case 2:
                return Reflection.typeOf(String.class);
            case 3:
                return CommonUtils.typeOfProjection(String.class, KTypeProjection.Companion, String[].class);
            case 4:
                return Reflection.typeOf(String.class);
            case 5:
                // Indices 5 and 8 build a nullable Map whose keys are non-null String and whose
                // values are nullable Object, both as invariant projections.
                return Reflection.nullableTypeOf(Map.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)), KTypeProjection.Companion.invariant(Reflection.nullableTypeOf(Object.class)));
            case 6:
                return Reflection.typeOf(String.class);
            case 7:
                return Reflection.typeOf(String.class);
            case 8:
                return Reflection.nullableTypeOf(Map.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)), KTypeProjection.Companion.invariant(Reflection.nullableTypeOf(Object.class)));
            case 9:
                return Reflection.typeOf(String.class);
            case 10:
                return Reflection.typeOf(String.class);
            case 11:
                // Indices 11 and 19 differ from the plain String cases only in being nullable.
                return Reflection.nullableTypeOf(String.class);
            case 12:
                return Reflection.typeOf(cls);
            case 13:
                // Uri is the only platform type here, and it comes back nullable.
                return Reflection.nullableTypeOf(Uri.class);
            case 14:
                return CommonUtils.typeOfProjection(String.class, KTypeProjection.Companion, String[].class);
            case 15:
                // AssetsOptions, and below it Asset and Album, are returned as non-null types.
                return Reflection.typeOf(AssetsOptions.class);
            case 16:
                return Reflection.typeOf(String.class);
            case 17:
                return Reflection.typeOf(String.class);
            case 18:
                return Reflection.typeOf(String.class);
            case 19:
                return Reflection.nullableTypeOf(String.class);
            case 20:
                return CommonUtils.typeOfProjection(String.class, KTypeProjection.Companion, String[].class);
            case 21:
                return Reflection.typeOf(String.class);
            case 22:
                return Reflection.typeOf(cls);
            case 23:
                return Reflection.nullableTypeOf(Boolean.class);
            case 24:
                return Reflection.nullableTypeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(expo.modules.medialibrary.next.permissions.enums.GranularPermission.class)));
            case 25:
                return Reflection.nullableTypeOf(Boolean.class);
            case 26:
                return Reflection.nullableTypeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(expo.modules.medialibrary.next.permissions.enums.GranularPermission.class)));
            case 27:
                return Reflection.nullableTypeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(expo.modules.medialibrary.next.permissions.enums.GranularPermission.class)));
            case 28:
                return Reflection.typeOf(Asset.class);
            // Reached by index 29 and by any index not listed above, negatives included.
            default:
                return Reflection.typeOf(Album.class);
        }
    }
}
