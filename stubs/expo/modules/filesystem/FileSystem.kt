/*
 * Stand-in for expo-file-system's files, paths, transfer tasks and their options
 * (expo.modules.filesystem), which are not here. On the tasks x and y are the
 * cancel and pause flags.
 */
package expo.modules.filesystem

import java.io.File
import okhttp3.Cookie
import okhttp3.HttpUrl
import unnamed.CookieStore
import unnamed.FileAccess
import unnamed.FileSystemEntry
import unnamed.HttpClientConfig
import unnamed.TaskHandle

open class FileSystemPath(@JvmField val file: File) {
  /** Throws SecurityException unless the app may read, or write, the path. */
  fun validatePermission(access: FileAccess) {
    val allowed = when (access) {
      FileAccess.READ -> !file.exists() || file.canRead()
      FileAccess.WRITE -> generateSequence(file.absoluteFile) { it.parentFile }.first { it.exists() }.canWrite()
    }
    if (!allowed) throw SecurityException("Missing $access permission for ${file.path}")
  }
}

class FileSystemFile(file: File) : FileSystemPath(file) {
  fun entry() = FileSystemEntry(file)
}

class FileSystemUploadTask {
  @JvmField var x = false
  @JvmField var call: TaskHandle? = null

  /** What JS hears of the upload's progress: bytes sent and bytes in all. */
  @JvmField var progressListener: ((Long, Long) -> Unit)? = null

  fun emitProgress(bytesSent: Long, totalBytes: Long) {
    progressListener?.invoke(bytesSent, totalBytes)
  }

  companion object {
    @JvmField val httpClient = HttpClientConfig(object : CookieStore {
      override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {}

      override fun loadForRequest(url: HttpUrl) = emptyList<Cookie>()
    })
  }
}

class FileSystemDownloadTask {
  @JvmField var x = false
  @JvmField var y = false
  @JvmField var bytesWritten = 0L
  @JvmField var destination: File? = null
  @JvmField var call: TaskHandle? = null
}

enum class UploadType { BINARY_CONTENT, MULTIPART }

class UploadTaskOptions(
  @JvmField val uploadType: UploadType = UploadType.BINARY_CONTENT,
  @JvmField val httpMethod: String = "POST",
  @JvmField val headers: Map<String, String>? = null,
  @JvmField val fieldName: String? = null,
  @JvmField val mimeType: String? = null,
  @JvmField val parameters: Map<String, String>? = null,
)

class DownloadTaskOptions(@JvmField val headers: Map<String, String>? = null)

/** How File.write writes: its content's encoding ("utf8" or "base64"), and whether it appends. */
class WriteOptions(@JvmField val encoding: String = "utf8", @JvmField val append: Boolean = false)
