/*
 * Stand-in for expo-file-system's files, paths, transfer tasks and their options
 * (expo.modules.filesystem), which are not here. Members keep the short names the app's code
 * calls: P0 checks access, K0 gives the file's entry; on the tasks x and y are the cancel and
 * pause flags, w the running call, X the bytes written (the upload task's companion X is the
 * module's HTTP client) and z the download's destination.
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
  fun P0(access: FileAccess) {
    val allowed = when (access) {
      FileAccess.READ -> !file.exists() || file.canRead()
      FileAccess.WRITE -> generateSequence(file.absoluteFile) { it.parentFile }.first { it.exists() }.canWrite()
    }
    if (!allowed) throw SecurityException("Missing $access permission for ${file.path}")
  }
}

class FileSystemFile(file: File) : FileSystemPath(file) {
  fun K0() = FileSystemEntry(file)
}

class FileSystemUploadTask {
  @JvmField var x = false
  @JvmField var w: TaskHandle? = null

  /** What JS hears of the upload's progress: bytes sent and bytes in all. */
  @JvmField var progressListener: ((Long, Long) -> Unit)? = null

  fun emitProgress(bytesSent: Long, totalBytes: Long) {
    progressListener?.invoke(bytesSent, totalBytes)
  }

  companion object {
    @JvmField val X = HttpClientConfig(object : CookieStore {
      override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {}

      override fun loadForRequest(url: HttpUrl) = emptyList<Cookie>()
    })
  }
}

class FileSystemDownloadTask {
  @JvmField var x = false
  @JvmField var y = false
  @JvmField var X = 0L
  @JvmField var z: File? = null
  @JvmField var w: TaskHandle? = null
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
