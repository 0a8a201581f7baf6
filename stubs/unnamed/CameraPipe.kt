/*
 * Stand-in for the camera pipeline's frame types (a camera device is not here): a source of frames,
 * each frame's capture result, a request with the handler its steps run on, and the step that hands
 * a frame to that handler.
 */
package unnamed

import android.hardware.camera2.CaptureResult
import android.os.Handler
import android.os.Looper

interface FrameSource {
  fun currentFrame(): FrameInfo
}

class FrameInfo(@JvmField val captureResult: CaptureResult)

interface FrameHandler {
  fun onFrame(callback: FrameCallback)
}

class FrameRequest(@JvmField val handler: FrameHandler)

class FrameCallback(@JvmField val frame: FrameInfo, @JvmField val request: FrameRequest)

class PipelineStep(private val handler: FrameHandler, private val callback: FrameCallback) : Runnable {
  override fun run() = handler.onFrame(callback)
}

object FrameTasks {
  /** Runs the step now, or later on the main thread. */
  @JvmStatic
  fun submit(step: Runnable, now: Boolean): Any {
    if (now) step.run() else Handler(Looper.getMainLooper()).post(step)
    return Unit
  }
}
