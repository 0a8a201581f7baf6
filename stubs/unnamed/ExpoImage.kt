/*
 * Stand-in for expo-image's module (not here): images loaded from file, content, data: and
 * http(s) URIs into drawables (scaled down to the load options' bounds), the sizes of the images
 * it loaded, and the bitmap of a source handed to a function (its BlurHash).
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Base64
import android.util.Size
import expo.modules.image.Image
import expo.modules.image.records.ImageLoadOptions
import expo.modules.image.records.SourceMap
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.types.Either
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageModuleContext : Module() {
  @JvmField val imageSizes = java.util.concurrent.ConcurrentHashMap<String, Size>()

  override fun definition(): ModuleDefinitionData = ModuleDefinitionBuilder(this, false).apply { name = "ExpoImage" }.buildModule()

  fun updateImageSize(width: Int, height: Int, uri: String) {
    imageSizes[uri] = Size(width, height)
  }

  companion object {
    /** [action] applied to the bitmap of the source: an image already loaded, or a URI to load. */
    @JvmStatic suspend fun handleSource(module: ImageModuleContext, source: Either<*, *>, action: Function1<Any?, Any?>): Any? {
      val bitmap = when (val value = source.value) {
        is Image -> (value.drawable as BitmapDrawable).bitmap
        is String -> ExpoImageLoader.decode(module.appContext, value, ImageLoadOptions())
        else -> throw CodedException("ERR_IMAGE_SOURCE", "Unsupported image source: $value", null)
      }
      return action.invoke(bitmap)
    }
  }
}

class ExpoImageLoader(private val appContext: AppContextRef, private val source: SourceMap, private val options: ImageLoadOptions) {
  suspend fun load(): Any {
    val uri = source.uri ?: throw CodedException("ERR_IMAGE_SOURCE", "The image source has no uri", null)
    val context = appContext.reactContextHolder.get()!!
    return Image(BitmapDrawable(context.resources, decode(appContext, uri, options)))
  }

  companion object {
    suspend fun decode(appContext: AppContextRef, uri: String, options: ImageLoadOptions): Bitmap = withContext(Dispatchers.IO) {
      val bytes = when {
        uri.startsWith("data:") -> Base64.decode(uri.substringAfter(","), Base64.DEFAULT)
        uri.startsWith("http://") || uri.startsWith("https://") -> URL(uri).openStream().use { it.readBytes() }
        else -> appContext.reactContextHolder.get()!!.contentResolver.openInputStream(Uri.parse(if (uri.startsWith("/")) "file://$uri" else uri))!!.use { it.readBytes() }
      }
      val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw CodedException("ERR_IMAGE_DECODE", "Could not decode the image at $uri", null)
      val scale = minOf(
        if (options.maxWidth > 0) options.maxWidth.toFloat() / bitmap.width else 1f,
        if (options.maxHeight > 0) options.maxHeight.toFloat() / bitmap.height else 1f,
      )
      if (scale < 1f) Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true) else bitmap
    }
  }
}
