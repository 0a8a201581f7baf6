/*
 * Supplies Kotlin KType values for media-library module types as lazily invoked functions. Thirty
 * shared instances carry the kinds 0 to 29, and invoke switches on kind to build the matching type
 * through Reflection or CommonUtils. Many kinds give the same type: sixteen kinds give non-null
 * Asset, and three give String. Callers choose a behaviour by the constant they pick, not by a
 * type argument.
 */
package unnamed;

import android.net.Uri;

import expo.modules.medialibrary.next.objects.album.Album;
import expo.modules.medialibrary.next.objects.asset.Asset;
import expo.modules.medialibrary.next.objects.query.Query;
import expo.modules.medialibrary.next.records.AssetUriOptions;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;

public final class TypeReferenceFactory implements Function0 {

    /**
     * Each constant's number is its kind. Names ending in B to P are separate constants, but every
     * assetType one of them gives the same Asset type.
     */
    public static final TypeReferenceFactory queryType = new TypeReferenceFactory(0);
    public static final TypeReferenceFactory uriType = new TypeReferenceFactory(1);
    public static final TypeReferenceFactory assetType = new TypeReferenceFactory(2);
    public static final TypeReferenceFactory assetTypeB = new TypeReferenceFactory(3);
    public static final TypeReferenceFactory assetTypeC = new TypeReferenceFactory(4);
    public static final TypeReferenceFactory assetTypeD = new TypeReferenceFactory(5);
    public static final TypeReferenceFactory assetTypeE = new TypeReferenceFactory(6);
    public static final TypeReferenceFactory assetTypeF = new TypeReferenceFactory(7);
    public static final TypeReferenceFactory assetTypeG = new TypeReferenceFactory(8);
    public static final TypeReferenceFactory assetTypeH = new TypeReferenceFactory(9);
    public static final TypeReferenceFactory assetOptionsType = new TypeReferenceFactory(10);
    public static final TypeReferenceFactory assetTypeI = new TypeReferenceFactory(11);
    public static final TypeReferenceFactory assetTypeJ = new TypeReferenceFactory(12);
    public static final TypeReferenceFactory assetTypeK = new TypeReferenceFactory(13);
    public static final TypeReferenceFactory booleanType = new TypeReferenceFactory(14);
    public static final TypeReferenceFactory assetTypeL = new TypeReferenceFactory(15);
    public static final TypeReferenceFactory uriTypeB = new TypeReferenceFactory(16);
    public static final TypeReferenceFactory albumNullableType = new TypeReferenceFactory(17);
    public static final TypeReferenceFactory assetListType = new TypeReferenceFactory(18);
    public static final TypeReferenceFactory assetTypeM = new TypeReferenceFactory(19);
    public static final TypeReferenceFactory assetTypeN = new TypeReferenceFactory(20);
    public static final TypeReferenceFactory assetTypeO = new TypeReferenceFactory(21);
    public static final TypeReferenceFactory assetTypeP = new TypeReferenceFactory(22);
    public static final TypeReferenceFactory stringType = new TypeReferenceFactory(23);
    public static final TypeReferenceFactory albumType = new TypeReferenceFactory(24);
    public static final TypeReferenceFactory stringTypeB = new TypeReferenceFactory(25);
    public static final TypeReferenceFactory albumListType = new TypeReferenceFactory(26);
    public static final TypeReferenceFactory booleanNullableType = new TypeReferenceFactory(27);
    public static final TypeReferenceFactory stringTypeC = new TypeReferenceFactory(28);
    public static final TypeReferenceFactory albumTypeB = new TypeReferenceFactory(29);

    /**
     * Fixed at construction; it alone decides which type invoke returns.
     */
    public final int kind;

    /**
     * The constructor accepts any int; values outside 0 to 28 all fall into the default case.
     */
    public TypeReferenceFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Each case calls Reflection anew, without keeping the result in this object.
            case 0: return Reflection.typeOf(Query.class);
            case 1: return Reflection.typeOf(Uri.class);
            case 2: return Reflection.typeOf(Asset.class);
            case 3: return Reflection.typeOf(Asset.class);
            case 4: return Reflection.typeOf(Asset.class);
            case 5: return Reflection.typeOf(Asset.class);
            case 6: return Reflection.typeOf(Asset.class);
            case 7: return Reflection.typeOf(Asset.class);
            case 8: return Reflection.typeOf(Asset.class);
            case 9: return Reflection.typeOf(Asset.class);
            // Only kinds 10, 17 and 27 give nullable types: AssetUriOptions, Album and boxed
            // Boolean.
            case 10: return Reflection.nullableTypeOf(AssetUriOptions.class);
            case 11: return Reflection.typeOf(Asset.class);
            case 12: return Reflection.typeOf(Asset.class);
            case 13: return Reflection.typeOf(Asset.class);
            // Boolean.TYPE is the primitive boolean class, so kind 14 is a non-null boolean, while
            // kind 27 is a nullable Boolean.
            case 14: return Reflection.typeOf(Boolean.TYPE);
            case 15: return Reflection.typeOf(Asset.class);
            case 16: return Reflection.typeOf(Uri.class);
            case 17: return Reflection.nullableTypeOf(Album.class);
            // Builds List of Asset from a type projection; kind 26 does the same for Album.
            case 18: return CommonUtils.typeOfProjection(Asset.class, KTypeProjection.Companion, List.class);
            case 19: return Reflection.typeOf(Asset.class);
            case 20: return Reflection.typeOf(Asset.class);
            case 21: return Reflection.typeOf(Asset.class);
            case 22: return Reflection.typeOf(Asset.class);
            case 23: return Reflection.typeOf(String.class);
            case 24: return Reflection.typeOf(Album.class);
            case 25: return Reflection.typeOf(String.class);
            case 26: return CommonUtils.typeOfProjection(Album.class, KTypeProjection.Companion, List.class);
            case 27: return Reflection.nullableTypeOf(Boolean.class);
            case 28: return Reflection.typeOf(String.class);
            // Covers kind 29 and any other value; new TypeReferenceFactory(42).invoke(), for
            // example, gives the same Album type as kind 24.
            default: return Reflection.typeOf(Album.class);
        }
    }
}
