/*
 * Stand-in for ML Kit's face detection (not here, and no served package does it): the scanner and
 * its options, the image it scans, and the blocking wait for its result. This stand-in has no face
 * model, so it finds no faces.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Rect
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class FaceScannerOptions

class ScanImage(@JvmField val bitmap: Bitmap)

object ScanImages {
  @JvmStatic fun fromBitmap(bitmap: Bitmap) = ScanImage(bitmap)
}

class DetectedFace(@JvmField val bounds: Rect)

class FaceScanner(private val options: FaceScannerOptions) {
  fun detect(image: ScanImage): CompletableFuture<List<DetectedFace>> = CompletableFuture.completedFuture(emptyList())

  /** Frees the model; this stand-in holds none. */
  fun close() {}
}

object FaceScanners {
  @JvmStatic fun create(options: FaceScannerOptions) = FaceScanner(options)
}

object TaskResults {
  @JvmStatic fun await(task: Future<*>): Any? = task.get()
}
