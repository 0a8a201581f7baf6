/*
 * Checks the reflected Kotlin types that the type providers build for module arguments against
 * typeOf of the same written type, nullability included. Each provider value is a function with no
 * arguments whose result is cast to KType, and ReflectedTypeSupplier2 takes the index of the case
 * it answers. Two further tests cover cases that answer a value instead of a type: index 12, which
 * clears a callback, and the colour case.
 */
package unnamed

import android.net.Uri
import expo.modules.appmetrics.networkrequests.NetworkRequestFilter
import expo.modules.camera.records.CameraMode
import expo.modules.image.records.SourceMap
import expo.modules.kotlin.types.Either
import expo.modules.kotlin.types.EitherOfThree
import expo.modules.kotlin.views.ComposeFunctionHolder
import expo.modules.medialibrary.next.objects.album.Album
import expo.modules.medialibrary.next.objects.asset.Asset
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import expo.modules.medialibrary.GranularPermission
import expo.modules.medialibrary.next.records.AssetField
import expo.modules.medialibrary.next.records.SortDescriptor
import expo.modules.ui.ClipParams
import expo.modules.ui.SemanticsParams
import expo.modules.ui.state.ObservableState
import expo.modules.video.VideoThumbnail
import expo.modules.video.records.VideoSource
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlin.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ArgumentTypesTest {
  /**
   * Nullability is also compared on its own, so a nullable result for a non-null type fails its
   * own assertion. A result that is not a KType fails the cast with ClassCastException.
   */
  private fun assertType(expected: KType, supplier: () -> Any?) {
    val type = supplier() as KType
    assertEquals(expected, type)
    assertEquals(expected.isMarkedNullable, type.isMarkedNullable)
  }

  @Test fun eachIndexAnswersTheTypeItBuilds() {
    assertType(typeOf<Either<List<Asset>, List<Uri>>>(), KTypeProvider.eitherAssetsOrUris)
    assertType(typeOf<Boolean?>(), KTypeProvider.nullableBooleanType)
    assertType(typeOf<List<Asset>>(), KTypeProvider.assetListType)
    assertType(typeOf<List<EitherOfThree<MediaType, Long, Boolean>>>(), KTypeProvider.mediaTypeListOfEitherOfThree)
    assertType(typeOf<Either<AssetField, SortDescriptor>>(), KTypeProvider.eitherAssetFieldOrSortDescriptor)

    assertType(typeOf<List<SourceMap>?>(), KTypeFactory.NULLABLE_SOURCE_MAP_LIST_TYPE)
    assertType(typeOf<ComposeFunctionHolder<ComposeView>>(), KTypeFactory.COMPOSE_FUNCTION_TYPE_23)
    assertType(typeOf<Map<String, Any?>>(), KTypeFactory.STRING_OBJECT_MAP_TYPE)
    assertType(typeOf<ObservableState>(), KTypeFactory.OBSERVABLE_STATE_TYPE_29)

    assertType(typeOf<TypedArrayLongList?>(), KTypeFactory2.NULLABLE_TYPED_ARRAY_LONG_LIST)
    assertType(typeOf<LongArray>(), KTypeFactory2.LONG_ARRAY_TYPE)
    assertType(typeOf<NetworkRequestFilter?>(), KTypeFactory2.NULLABLE_NETWORK_REQUEST_FILTER_ALT)

    assertType(typeOf<CameraMode?>(), KTypeSupplier.CAMERA_MODE_TYPE)
    assertType(typeOf<ComposeFunctionHolder<ComposeHostView>>(), KTypeSupplier.COMPOSE_HOLDER_TYPE_12)

    assertType(typeOf<Int>(), ParamTypeProvider.intType)
    assertType(typeOf<SemanticsParams>(), ParamTypeProvider.semanticsType)
    assertType(typeOf<ClipParams>(), ParamTypeProvider.clipType)

    assertType(typeOf<List<Duration>>(), ReflectedTypeProvider.DURATION_LIST_TYPE)
    assertType(typeOf<Either<Uri, VideoSource>?>(), ReflectedTypeProvider.NULLABLE_EITHER_URI_VIDEO_SOURCE_TYPE)

    assertType(typeOf<List<GranularPermission>?>(), ReflectedTypeSupplier.grantedPermissionsType)
    assertType(typeOf<Array<String>>(), ReflectedTypeSupplier.stringArrayType)
    assertType(typeOf<Map<String, Any?>?>(), ReflectedTypeSupplier.mapStringObjectType)
    assertType(typeOf<List<expo.modules.medialibrary.next.permissions.enums.GranularPermission>?>(), ReflectedTypeSupplier.granularPermissionListType)

    // The constructor argument picks the case, and 19 and 29 answer different types.
    assertType(typeOf<Map<String, String>?>(), ReflectedTypeSupplier2(19))
    assertType(typeOf<VideoThumbnail>(), ReflectedTypeSupplier2(29))

    assertType(typeOf<List<Album>>(), TypeReferenceFactory.albumListType)
    assertType(typeOf<Album?>(), TypeReferenceFactory.albumNullableType)
    assertType(typeOf<ComposeFunctionHolder<ComposeFunctionContainer>>(), TypeSupplier.TYPE_3)
    assertType(typeOf<String>(), TypeSupplier.TYPE_29)
  }

  @Test fun updatesIndexTwelveClearsTheObserverCallback() {
    val holder = CallbackHolder().apply { callback = Any() }
    // Index 12 reaches the holder through CoroutineDispatcherProvider.current and its
    // SecureStoreDelegate, clears the callback and answers Unit. With a null holder, or with no
    // current provider, it still answers Unit without throwing.
    CoroutineDispatcherProvider.current = SecureStoreDelegate(holder)
    assertSame(Unit, ReflectedTypeSupplier2(12).invoke())
    assertNull(holder.callback)
    CoroutineDispatcherProvider.current = SecureStoreDelegate(null)
    assertSame(Unit, ReflectedTypeSupplier2(12).invoke())
    // Leaves current as null once the test ends.
    CoroutineDispatcherProvider.current = null
    assertSame(Unit, ReflectedTypeSupplier2(12).invoke())
  }

  @Test fun colourIndexAnswersAColour() {
    // The colour case answers a ColorValue built from unsetColor, compared by equals.
    assertEquals(ColorValue(ColorValue.unsetColor), KTypeSupplier.LONG_VALUE_TYPE.invoke())
  }
}
