package unnamed

import android.graphics.Matrix
import android.graphics.Rect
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
        // Mode 0 runs a call for a thread waiting on the latch. Any other mode delivers an
        // analyzed image.
        when (mode) {
            0 -> {
                val target = owner as sw
                val key = name as String
                val payload = argument as nt
                val listener = host as iw
                val options = bounds as jw
                val errorRef = holder as Ref.ObjectRef<Throwable?>
                val done = this.latch as CountDownLatch
                // A failure is stored in errorRef rather than thrown. The latch is counted down in
                // finally, so the waiter is always released and can then read the error.
                try {
                    target.d(key, payload, listener, options)
                } catch (e: Throwable) {
                    errorRef.element = e
                } finally {
                    done.countDown()
                }
            }
            else -> {
                val analysis = owner as ix4
                val image = name as w05
                val matrix = argument as Matrix
                val proxy = host as w05
                val cropRect = bounds as Rect
                val consumer = holder as cx4
                val completer = this.latch as n21
                // When B0 is false, the completer fails with "ImageAnalysis is detached" and the
                // consumer gets nothing.
                if (analysis.B0) {
                    val tags = image.l0().c()
                    val timestamp = image.l0().f()
                    // Rotation is reported as 0 when y is set, otherwise as v.
                    val rotation = if (analysis.y) 0 else analysis.v
                    val flashState = image.l0().b()
                    val info = nc0(tags, timestamp, rotation, matrix, flashState)
                    val settable = ih9(proxy, null, info)
                    // An empty rect leaves the crop unset.
                    if (!cropRect.isEmpty) {
                        settable.d(cropRect)
                    }
                    // The image reaches the consumer before the completer succeeds.
                    consumer.j(settable)
                    completer.b(null)
                } else {
                    completer.d(fd7("ImageAnalysis is detached"))
                }
            }
        }
    }
}
