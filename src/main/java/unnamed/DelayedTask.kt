/*
 * Runnable holding two unrelated jobs in untyped fields, with mode choosing between them. Mode 0
 * calls CallTarget.run and reports the outcome through a shared Ref and CountDownLatch. Any other
 * mode hands one rebuilt image to an Analyzer and settles a Completer. The casts at the top of
 * each branch fix what every field must hold for that mode, and a mismatch throws
 * ClassCastException before any work starts.
 */
package unnamed

import android.graphics.Matrix
import android.graphics.Rect
import android.os.OperationCanceledException
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class DelayedTask(
    val owner: Any?,
    val name: Any?,
    val argument: Any?,
    val host: Any?,
    val bounds: Any?,
    val holder: Any?,
    val latch: Any?,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val target = owner as CallTarget
                val key = name as String
                val payload = argument as CallRequest
                val listener = host as ResultListener
                val options = bounds as CallOptions
                val errorRef = holder as Ref.ObjectRef<Throwable?>
                val done = this.latch as CountDownLatch
                try {
                    target.run(key, payload, listener, options)
                } catch (e: Throwable) {
                    // The throw is stored rather than rethrown, so a caller awaiting the latch
                    // reads errorRef.element afterwards and finds null on success.
                    errorRef.element = e
                } finally {
                    // Counted down in finally so the latch opens on both success and failure;
                    // without it an awaiting caller would stay blocked.
                    done.countDown()
                }
            }
            else -> {
                val analysis = owner as ImageAnalysisAbstractAnalyzer
                val image = name as ImageProxy
                val matrix = argument as Matrix
                val proxy = host as ImageProxy
                val cropRect = bounds as Rect
                val consumer = holder as Analyzer
                val completer = this.latch as Completer
                // When the analysis is detached, the completer fails with "ImageAnalysis is
                // detached" and the consumer gets nothing.
                if (analysis.isAttached) {
                    val tags = image.getImageInfo().getTagBundle()
                    val timestamp = image.getImageInfo().getTimestamp()
                    // Rotation is reported as 0 when output rotation is on, otherwise as the
                    // relative rotation.
                    val rotation = if (analysis.outputImageRotationEnabled) 0 else analysis.relativeRotation
                    val flashState = image.getImageInfo().getFlashState()
                    val info = ImmutableImageInfo(tags, timestamp, rotation, matrix, flashState)
                    // Pixel data comes from proxy, while the metadata comes from image together
                    // with the passed matrix.
                    val settable = SettableImageProxy(proxy, null, info)
                    // Rect.isEmpty is true when width or height is zero or negative, e.g. Rect(0,
                    // 0, 0, 10), and then no crop is set.
                    if (!cropRect.isEmpty) {
                        settable.setCropRect(cropRect)
                    }
                    consumer.analyze(settable)
                    // Reached only after analyze returns; if analyze throws, the completer is not
                    // set here.
                    completer.set(null)
                } else {
                    completer.setException(OperationCanceledException("ImageAnalysis is detached"))
                }
            }
        }
    }
}
