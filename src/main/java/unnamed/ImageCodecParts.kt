package unnamed

import android.content.Context
import android.util.Size
import expo.modules.securestore.SecureStoreOptions
import java.security.KeyStore

// The roles ImageCodec's kinds play, and the small types they build.

/** expo-secure-store's key-based encryptor: its key entry, alias and cipher name. */
interface KeyEntryGenerator {
  fun generateKeyEntry(store: KeyStore, options: SecureStoreOptions): KeyStore.Entry

  fun getKeyAlias(options: SecureStoreOptions, authenticated: Boolean): String

  fun getCipherName(options: SecureStoreOptions): String
}

interface MessageInfoSource {
  fun getMessageInfo(messageClass: Class<*>): ProtoMessageInfo?

  fun isMessageType(messageClass: Class<*>): Boolean
}

interface DensityProvider {
  fun getScreenDensity(context: Context): Float
}

interface UriConverter {
  fun convertUri(o: Any?): Any?

  fun getReturnType(): ReturnType
}

interface ServiceFactory {
  fun createService(container: ServiceContainer): Any
}

interface ArrayCopier {
  fun copyRange(offset: Int, length: Int, bytes: ByteArray): ByteArray
}

interface EquivalenceChecker {
  fun isEquivalent(o: Any?, o1: Any?): Boolean
}

interface BitsDivider {
  fun divideFloatBits(denominator: Long, numerator: Long): Long
}

class Equivalence(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val fourth: Any?, @JvmField val fifth: Any?)

object ArrayUtils {
  /** The array's elements as a list; the default mapper keeps each element as it is. */
  @JvmStatic fun map(array: Array<Any?>, mapper: ArrayMapper): List<Any?> = array.toList()
}

object ArrayConstants {
  @JvmField val value = LongArray(0)
}

object ArrayHolder {
  @JvmField val longs = LongArray(0)
}

class BufferPool(@JvmField val capacity: Int)

class ObjectPool

class ConstructionOwner

class ConstructionSource

/** The component ML Kit and Firebase get for a Context, and for the shared ML Kit context. */
class ContextService(@JvmField val context: Context)

class ServiceWrapper(@JvmField val shared: MlKitComponentContext)

// A capture request: what the camera's image capture use case is asked to take.
fun interface ImageTransform {
  fun transform(size: Size): Size
}

fun interface ImageListener {
  fun onImage(request: ImageRequest, result: Any?)
}

fun interface ImageFilter {
  fun filter(image: Any?): Any?
}

fun interface PostProcessor {
  fun process(image: Any?): Any?
}

open class ImageRequest(
  @JvmField val targetResolution: Size,
  @JvmField val activityCode: Int,
  @JvmField val locationSource: String,
  @JvmField val listener: ImageListener,
  @JvmField val transform: ImageTransform?,
  @JvmField val processor: ImageFilter?,
  @JvmField val captureProcessor: PostProcessor?,
  @JvmField val extras: List<Any?>,
)

/** A request that keeps its request type. */
class ImageRequestFull(
  targetResolution: Size, activityCode: Int, locationSource: String, @JvmField val requestType: ImageCodec, listener: ImageListener,
  transform: ImageTransform?, processor: ImageFilter?, captureProcessor: PostProcessor?, extras: List<Any?>,
) : ImageRequest(targetResolution, activityCode, locationSource, listener, transform, processor, captureProcessor, extras)

class ImageRequestSimple(
  targetResolution: Size, activityCode: Int, locationSource: String, listener: ImageListener,
  transform: ImageTransform?, processor: ImageFilter?, captureProcessor: PostProcessor?, extras: List<Any?>,
) : ImageRequest(targetResolution, activityCode, locationSource, listener, transform, processor, captureProcessor, extras)
