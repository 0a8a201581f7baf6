/*
 * Stand-in for the camera pipeline's frame types (a camera device is not here): a source of frames,
 * each frame's capture result, a request with the handler its steps run on, and the step that hands
 * a frame to that handler.
 */
package unnamed

import android.hardware.camera2.CaptureResult
import android.os.Handler
import android.os.Looper

/** A camera's frames, handed to [pipeline]. */
abstract class FrameSource(@JvmField val pipeline: FramePipeline?) {
  abstract fun currentFrame(): FrameInfo
}

/** A capture's result (its frame number, its metadata). */
open class CaptureResultHolder(@JvmField val result: CaptureResult)

class FrameInfo(@JvmField val captureResult: CaptureResult) : CaptureResultHolder(captureResult)

/** Takes each frame update in turn. */
interface FramePipeline {
  fun onFrame(update: FrameUpdate)
}

interface FrameHandler : FramePipeline

class FrameRequest(@JvmField val handler: FrameHandler)

/** A frame's result and the source it came from. */
open class FrameUpdate(@JvmField val holder: CaptureResultHolder, @JvmField val source: FrameSource?)

class FrameCallback(@JvmField val frame: FrameInfo, @JvmField val request: FrameRequest) : FrameUpdate(frame, null)

class PipelineStep(private val pipeline: FramePipeline, private val update: FrameUpdate) : Runnable {
  override fun run() = pipeline.onFrame(update)
}

object FrameTasks {
  /** Runs the step now, or later on the main thread. */
  @JvmStatic
  fun submit(step: Runnable, now: Boolean): Any {
    if (now) step.run() else Handler(Looper.getMainLooper()).post(step)
    return Unit
  }
}
