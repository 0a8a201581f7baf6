/*
 * Stand-in for CameraX video (not served here): video qualities, and the callback an encoder's
 * buffers and a recording's encodings complete.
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
