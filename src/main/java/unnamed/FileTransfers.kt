package unnamed

import expo.modules.filesystem.FileSystemDownloadTask
import expo.modules.filesystem.FileSystemPath
import expo.modules.filesystem.FileSystemUploadTask
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

enum class FileAccess { READ, WRITE }

/** A transfer that failed; code tells why, such as 11 for a missing file or an HTTP status. */
class FileTransferException(message: String, @JvmField val code: Int) : Exception(message)

object EntryResolver {
  /** The file a download to path saves to: the path itself, or in a folder the URL's file name. */
  @JvmStatic fun resolve(path: FileSystemPath, url: URI): File =
    if (path.file.isDirectory) File(path.file, File(url.path).name.ifEmpty { "download" }) else path.file
}

/** Hands an upload's progress on to its task. */
class UploadProgress(private val task: FileSystemUploadTask, kind: Int) {
  fun onProgress(bytesSent: Long, totalBytes: Long) = task.emitProgress(bytesSent, totalBytes)
}

/**
 * The upload call's callback: resumes the waiting upload once, with the server's status, headers
 * and body, or with the failure when no answer came.
 */
class ImageLoader(
  private val task: FileSystemUploadTask,
  private val resumed: AtomicBoolean,
  private val continuation: CancellableContinuation<Any?>,
  kind: Int,
) : Callback {
  override fun onFailure(call: Call, e: IOException) {
    if (resumed.compareAndSet(false, true)) continuation.resumeWithException(e)
  }

  override fun onResponse(call: Call, response: Response) {
    val result = response.use {
      mapOf("status" to it.code, "headers" to it.headers.toMap(), "body" to it.body.string())
    }
    if (resumed.compareAndSet(false, true)) continuation.resume(result)
  }
}

/**
 * Saves the answer to request in destination, from byte offset on (appending when resume is
 * set), counting the bytes on the task, and returns the file's URI. A status other than 2xx
 * fails with that status as the code.
 */
class DownloadTransfer(
  private val task: FileSystemDownloadTask,
  private val request: Request,
  private val destination: File,
  private val resume: Boolean,
  private val offset: Long,
) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    val ranged = if (offset > 0) request.newBuilder().header("Range", "bytes=$offset-").build() else request
    val call = HttpCall(FileSystemUploadTask.httpClient, ranged, false)
    task.call = call
    call.execute().use { response ->
      if (!response.isSuccessful) throw FileTransferException("Download failed with status ${response.code}", response.code)
      FileOutputStream(destination, resume).use { out ->
        val input = response.body.byteStream()
        val buffer = ByteArray(8192)
        while (true) {
          val n = input.read(buffer)
          if (n == -1) break
          out.write(buffer, 0, n)
          task.bytesWritten += n
        }
      }
    }
    return destination.toURI().toString()
  }
}
