/*
 * Supplies Kotlin KType descriptors on demand: each shared instance fixes a kind code, and
 * invoke() switches on that code to build a type from Expo media-library and Android classes.
 * Callers never construct a type themselves; they keep one of the static providers and call
 * invoke() when they need the type. No result is cached in the shown code, so each call builds a
 * new KType. Several providers share a kind's shape: three yield Album, four yield long, ten yield
 * Query. So the field a caller picks, not the resulting type, is what tells them apart.
 */
package unnamed;

import android.net.Uri;

import expo.modules.kotlin.types.Either;
import expo.modules.kotlin.types.EitherOfThree;
import expo.modules.medialibrary.next.objects.album.Album;
import expo.modules.medialibrary.next.objects.asset.Asset;
import expo.modules.medialibrary.next.objects.query.Query;
import expo.modules.medialibrary.next.objects.wrappers.MediaType;
import expo.modules.medialibrary.next.records.AssetField;
import expo.modules.medialibrary.next.records.SortDescriptor;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;

public final class KTypeProvider implements Function0 {
    public static final KTypeProvider eitherAssetsOrUris;
    public static final KTypeProvider albumType;
    public static final KTypeProvider albumTypeB;
    public static final KTypeProvider albumTypeC;
    public static final KTypeProvider assetListType;
    public static final KTypeProvider queryType;
    public static final KTypeProvider queryTypeB;
    public static final KTypeProvider queryTypeC;
    public static final KTypeProvider assetFieldType;
    public static final KTypeProvider mediaTypeEitherOfThree;
    public static final KTypeProvider queryTypeD;
    public static final KTypeProvider assetFieldTypeB;
    public static final KTypeProvider mediaTypeListOfEitherOfThree;
    public static final KTypeProvider queryTypeE;
    public static final KTypeProvider assetFieldTypeC;
    public static final KTypeProvider queryTypeF;
    public static final KTypeProvider longType;
    public static final KTypeProvider queryTypeG;
    public static final KTypeProvider assetFieldTypeD;
    public static final KTypeProvider longTypeB;
    public static final KTypeProvider queryTypeH;
    public static final KTypeProvider assetFieldTypeE;
    public static final KTypeProvider longTypeC;
    public static final KTypeProvider intType;
    public static final KTypeProvider queryTypeI;
    public static final KTypeProvider assetFieldTypeF;
    public static final KTypeProvider longTypeD;
    public static final KTypeProvider queryTypeJ;
    public static final KTypeProvider eitherAssetFieldOrSortDescriptor;
    public static final KTypeProvider nullableBooleanType;
    /**
     * Picks the branch in invoke(). The static block assigns 0 to 29, one per instance. The
     * constructor is public and does no range check, so a negative value or one above 28 still
     * works and lands in the default branch.
     */
    public final int kind;

    static {
        // Kinds are assigned here in ascending order, which is not the order the fields are
        // declared. For example, nullableBooleanType is declared last but gets kind 1. A new
        // provider needs an unused kind and a matching case in invoke(); otherwise it silently
        // gets the default type.
        eitherAssetsOrUris = new KTypeProvider(0);
        nullableBooleanType = new KTypeProvider(1);
        albumType = new KTypeProvider(2);
        albumTypeB = new KTypeProvider(3);
        albumTypeC = new KTypeProvider(4);
        assetListType = new KTypeProvider(5);
        queryType = new KTypeProvider(6);
        queryTypeB = new KTypeProvider(7);
        queryTypeC = new KTypeProvider(8);
        assetFieldType = new KTypeProvider(9);
        mediaTypeEitherOfThree = new KTypeProvider(10);
        queryTypeD = new KTypeProvider(11);
        assetFieldTypeB = new KTypeProvider(12);
        mediaTypeListOfEitherOfThree = new KTypeProvider(13);
        queryTypeE = new KTypeProvider(14);
        assetFieldTypeC = new KTypeProvider(15);
        queryTypeF = new KTypeProvider(16);
        longType = new KTypeProvider(17);
        queryTypeG = new KTypeProvider(18);
        assetFieldTypeD = new KTypeProvider(19);
        longTypeB = new KTypeProvider(20);
        queryTypeH = new KTypeProvider(21);
        assetFieldTypeE = new KTypeProvider(22);
        longTypeC = new KTypeProvider(23);
        intType = new KTypeProvider(24);
        queryTypeI = new KTypeProvider(25);
        assetFieldTypeF = new KTypeProvider(26);
        longTypeD = new KTypeProvider(27);
        queryTypeJ = new KTypeProvider(28);
        eitherAssetFieldOrSortDescriptor = new KTypeProvider(29);
    }

    public KTypeProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Type arguments are always wrapped with KTypeProjection invariant, so nested generics
        // keep their exact element types. For example, kind 13 yields
        // List<EitherOfThree<MediaType, Long, Boolean>>, where the inner EitherOfThree is the same
        // type kind 10 returns on its own.
        switch (this.kind) {
            // Reached by kind 29 (eitherAssetFieldOrSortDescriptor) and by any kind outside 0 to
            // 28, such as -1 or 30. The result is Either<AssetField, SortDescriptor>.
            default: {
                return Reflection.typeOf(Either.class, KTypeProjection.Companion.invariant(Reflection.typeOf(AssetField.class)), KTypeProjection.Companion.invariant(Reflection.typeOf(SortDescriptor.class)));
            }
            case 28: {
                return Reflection.typeOf(Query.class);
            }
            case 27: {
                // Long.TYPE is the primitive long class, so the result is the non-null Kotlin
                // Long. The same holds for Integer.TYPE and Boolean.TYPE elsewhere in this switch.
                return Reflection.typeOf(Long.TYPE);
            }
            case 26: {
                return Reflection.typeOf(AssetField.class);
            }
            case 25: {
                return Reflection.typeOf(Query.class);
            }
            case 24: {
                return Reflection.typeOf(Integer.TYPE);
            }
            case 23: {
                return Reflection.typeOf(Long.TYPE);
            }
            case 22: {
                return Reflection.typeOf(AssetField.class);
            }
            case 21: {
                return Reflection.typeOf(Query.class);
            }
            case 20: {
                return Reflection.typeOf(Long.TYPE);
            }
            case 19: {
                return Reflection.typeOf(AssetField.class);
            }
            case 18: {
                return Reflection.typeOf(Query.class);
            }
            case 17: {
                return Reflection.typeOf(Long.TYPE);
            }
            case 16: {
                return Reflection.typeOf(Query.class);
            }
            case 15: {
                return Reflection.typeOf(AssetField.class);
            }
            case 14: {
                return Reflection.typeOf(Query.class);
            }
            case 13: {
                return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(EitherOfThree.class, KTypeProjection.Companion.invariant(Reflection.typeOf(MediaType.class)), KTypeProjection.Companion.invariant(Reflection.typeOf(Long.TYPE)), KTypeProjection.Companion.invariant(Reflection.typeOf(Boolean.TYPE)))));
            }
            case 12: {
                return Reflection.typeOf(AssetField.class);
            }
            case 11: {
                return Reflection.typeOf(Query.class);
            }
            case 10: {
                return Reflection.typeOf(EitherOfThree.class, KTypeProjection.Companion.invariant(Reflection.typeOf(MediaType.class)), KTypeProjection.Companion.invariant(Reflection.typeOf(Long.TYPE)), KTypeProjection.Companion.invariant(Reflection.typeOf(Boolean.TYPE)));
            }
            case 9: {
                return Reflection.typeOf(AssetField.class);
            }
            case 8: {
                return Reflection.typeOf(Query.class);
            }
            case 7: {
                return Reflection.typeOf(Query.class);
            }
            case 6: {
                return Reflection.typeOf(Query.class);
            }
            case 5: {
                // Kind 5 is the only branch that delegates to CommonUtils.typeOfProjection,
                // passing Asset, the projection companion and List rather than building the type
                // inline.
                return CommonUtils.typeOfProjection(Asset.class, KTypeProjection.Companion, List.class);
            }
            case 4: {
                return Reflection.typeOf(Album.class);
            }
            case 3: {
                return Reflection.typeOf(Album.class);
            }
            case 2: {
                return Reflection.typeOf(Album.class);
            }
            case 1: {
                // This is the only nullable result in the switch. Every other branch uses
                // Reflection.typeOf, which yields non-null types.
                return Reflection.nullableTypeOf(Boolean.class);
            }
            // Case 0 has an empty body, so control leaves the switch and reaches the return below
            // it.
            case 0: 
        }
        // Only kind 0 gets here. It yields Either<List<Asset>, List<Uri>>, where both lists are
        // invariant in their element type.
        return Reflection.typeOf(Either.class, KTypeProjection.Companion.invariant(Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(Asset.class)))), KTypeProjection.Companion.invariant(Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(Uri.class)))));
    }
}
