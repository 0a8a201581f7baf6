package unnamed

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.source

/** Something running that can be stopped, such as an HTTP call. */
interface TaskHandle : CancellableCall

/** One request on the app's HTTP client, run in the background or on the calling thread. */
class HttpCall(client: HttpClientConfig, request: Request, forWebSocket: Boolean) : TaskHandle {
  private val call: Call = client.client.newCall(request)

  fun enqueue(callback: Callback) = call.enqueue(callback)

  fun execute(): Response = call.execute()

  override fun cancel() = call.cancel()
}

class RequestBuilder : Request.Builder()

object MultipartContent {
  @JvmField val FORM: MediaType = MultipartBody.FORM
}

object MultipartPartBuilder {
  @JvmStatic fun createFormData(name: String, fileName: String?, body: RequestBody) =
    MultipartBody.Part.createFormData(name, fileName, body)
}

/** Form fields and files for a multipart body, in the order added. */
class MultipartBuilder {
  private var type = MultipartBody.MIXED

  @JvmField val parts = ArrayList<MultipartBody.Part>()

  fun setType(type: MediaType) {
    this.type = type
  }

  fun addFormField(name: String, value: String) {
    parts += MultipartBody.Part.createFormData(name, value)
  }

  fun build(): MultipartBody = MultipartBody.Builder().setType(type).apply { parts.forEach { addPart(it) } }.build()
}

/**
 * A request body that is either a file's bytes, typed by mimeType, or another body whose
 * writing reports each step to progress.
 */
class FileRequestBody private constructor(
  private val entry: FileSystemEntry?,
  private val mimeType: String?,
  private val body: RequestBody?,
  private val progress: UploadProgress?,
) : RequestBody() {
  constructor(entry: FileSystemEntry, mimeType: String?) : this(entry, mimeType, null, null)

  constructor(body: RequestBody, progress: UploadProgress) : this(null, null, body, progress)

  override fun contentType() = if (body != null) body.contentType() else mimeType?.toMediaTypeOrNull()

  override fun contentLength() = body?.contentLength() ?: entry!!.file.length()

  override fun writeTo(sink: BufferedSink) {
    if (body == null) {
      entry!!.file.source().use { sink.writeAll(it) }
      return
    }
    val total = contentLength()
    val counting = object : ForwardingSink(sink) {
      var written = 0L

      override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        written += byteCount
        progress!!.onProgress(written, total)
      }
    }.buffer()
    body.writeTo(counting)
    counting.flush()
  }
}
