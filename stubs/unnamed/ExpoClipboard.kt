/* Stand-in for expo-clipboard's module (not here): a base64 image put on the clipboard from a file in its cache directory. */
package unnamed

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.exception.CodedException
import java.io.File

class ClipboardContext(@JvmField val context: Context) {
  @JvmField val imageCacheDir = File(context.cacheDir, ".clipboard")
  @JvmField val clipboardManager = context.getSystemService(ClipboardManager::class.java)!!
}

object ClipboardImageLoader {
  /** The image (base64, with or without a data: prefix) written to the cache directory, as a clip of its URI. */
  @JvmStatic fun createClipData(context: Context, base64Image: String, cacheDir: File): ClipData {
    val bytes = runCatching { Base64.decode(base64Image.substringAfter("base64,"), Base64.DEFAULT) }.getOrNull()
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    if (bytes != null) BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    if (bytes == null || options.outWidth <= 0) throw CodedException("ERR_INVALID_IMAGE", "Invalid base64 image", null)
    val mimeType = options.outMimeType ?: "image/*"
    val file = File(cacheDir.apply { mkdirs() }, "image-${System.currentTimeMillis()}")
    file.writeBytes(bytes)
    return ClipData(ClipDescription("image", arrayOf(mimeType)), ClipData.Item(Uri.fromFile(file)))
  }
}

/** The module a call stores an updates extra param through; the call marks it in progress first (nothing clears the mark). */
class ClipboardModuleContext : Module() {
  @Volatile var inProgress = false
    private set

  val context: ReactApplicationContext get() = appContext.reactContextHolder.get()!!

  fun setInProgress(value: Boolean) {
    inProgress = value
  }

  override fun definition(): ModuleDefinitionData = ModuleDefinitionBuilder(this, false).apply { name = "ExpoClipboard" }.buildModule()
}

object ExtraParamStore {
  /** Sets the extra param for update requests, and keeps it in the preferences when [persist] is set. */
  @JvmStatic fun execute(context: Context, key: String, persist: Boolean, value: String) {
    CoroutineDispatcherProvider.instance().setExtraParam(key, value)
    if (persist) context.getSharedPreferences("dev.expo.updates.extraParams", Context.MODE_PRIVATE).edit().putString(key, value).commit()
  }
}
