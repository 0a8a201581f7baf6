/*
 * Stand-in for CameraX video (not served here): video qualities, and the callback an encoder's
 * buffers and a recording's encodings complete; a recorder's recordings and an encoder's error callback.
 */
package unnamed

/** A video quality; FALLBACK_DEFAULT is "no quality". */
class VideoQuality(@JvmField val name: String) {
  override fun toString() = name

  companion object {
    @JvmField val FALLBACK_DEFAULT = VideoQuality("NONE")
  }
}

/** A future's callback that can also take an encoder's input buffer. */
interface ResultCallback : CompletionCallback {
  fun submitBuffer(o: Any?): Unit = throw UnsupportedOperationException()
}

/** A recorder's recording state: the recording in progress, its surface, and the recordings finalized. */
open class RecordingController {
  @JvmField var finalizeError = 0
  @JvmField var finalizeCause: Throwable? = null
  @JvmField var inProgressRecording: Any? = null
  @JvmField var activeSurface: Any? = null
  @JvmField val finalized = ArrayList<Pair<Int, Throwable?>>()

  fun finalizeRecording(error: Int, cause: Throwable?) {
    finalized.add(error to cause)
    inProgressRecording = null
  }
}

/** Told an encoder's error with its code (1 a codec error, 0 any other). */
fun interface EncoderErrorCallback {
  fun onError(code: Int, message: String?, t: Throwable)
}

class EncoderCallbackHolder(@JvmField val callback: Any?)
