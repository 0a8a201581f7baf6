/*
 * Stand-in for CameraX video (not served here): video qualities, and the callback an encoder's
 * buffers and a recording's encodings complete; a recorder's recordings and an encoder's error callback;
 * an encoder, its input buffers, and a recording's output file.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.Executor
import java.util.concurrent.CompletableFuture
import java.io.File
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

/** A clock in microseconds since boot. */
fun interface UptimeClock {
  fun uptimeUs(): Long
}

/** An encoder: its executor and clock; errors go to its callback. */
open class CodecEncoder(@JvmField val executor: Executor, @JvmField val timeProvider: UptimeClock, @JvmField val callback: EncoderErrorCallback) {
  fun reportError(code: Int, message: String?, t: Throwable) = callback.onError(code, message, t)
}

/** An encoder's input buffer: submitted or cancelled once, which ends [terminationFuture]. */
class CodecInputBuffer {
  @JvmField val terminated = AtomicBoolean(false)
  @JvmField val terminationFuture = CompletableFuture<Any?>()
  @JvmField var endOfStream = false
  @JvmField var presentationTimeUs = 0L

  fun setPresentationTimeUs(us: Long) {
    presentationTimeUs = us
  }

  /** Hands the buffer to the codec (none here takes it); false when it was already submitted or cancelled. */
  fun submit(): Boolean {
    if (!terminated.compareAndSet(false, true)) return false
    terminationFuture.complete(null)
    return true
  }
}

/** A recording's output file. */
class FileOutputConfig(@JvmField val file: File)

class FileOutputSpec(@JvmField val config: FileOutputConfig)
