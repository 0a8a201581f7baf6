/*
 * Stand-in for the camera pipeline's frame types (a camera device is not here): a source of frames,
 * each frame's capture result, a request with the handler its steps run on, and the step that hands
 * a frame to that handler; a camera component's threads and surface manager, which close and stop;
 * a camera's characteristics and the size queries over them, and the log switches.
 */
package unnamed

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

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

/** The camera pipeline's log switches (on when the tag is loggable at that level), and its debug log. */
object CameraLogger {
  @JvmStatic fun isDebugEnabled(tag: String) = Log.isLoggable(tag, Log.DEBUG)

  @JvmStatic fun isWarnEnabled() = Log.isLoggable("CXCP", Log.WARN)

  @JvmStatic fun isInfoEnabled() = Log.isLoggable("CXCP", Log.INFO)

  @JvmStatic fun debug(tag: String, message: String) {
    if (isDebugEnabled(tag)) Log.d(tag, message)
  }

  @JvmStatic fun warn(tag: String, message: String, t: Throwable?) {
    Log.w(tag, message, t)
  }
}

/** CameraX's logger is the same switchboard. */
typealias CameraLog = CameraLogger

/** The threads of a camera component: its executor, made on first use. */
class CameraThreads(create: () -> Executor) {
  @JvmField val executorLazy: Lazy<Executor> = lazy(create)

  fun executor(): Executor = executorLazy.value
}

/** A camera component: its threads and its use-case surface manager. */
class CameraComponent(@JvmField val threads: CameraThreads, @JvmField val surfaceManager: Lazy<SurfaceManager>)

/** The camera graph; a stopped graph runs no more requests. */
class GraphController {
  @Volatile var stopped = false

  fun stop() {
    stopped = true
  }
}

/** Completed once the stop it signals is done. */
class StopSignal {
  private val done = CompletableDeferred<Unit>()

  fun complete() = done.complete(Unit)

  fun await(continuation: Continuation<*>): Any? = callSuspending(continuation) { done.await() }
}

/** Sets up the use cases' surfaces on the graph and stops them. */
class SurfaceManager(@JvmField val graphController: GraphController) {
  @JvmField val lock = Any()
  @JvmField var stopSignal: StopSignal? = null
  @JvmField var setupJob: Job? = null
  @JvmField var currentConfig: Any? = null

  /** The graph stops at once here, so the stop is done. */
  fun onStopRequested() {
    stopSignal?.complete()
  }
}

/** A camera's id under the compat layer. */
data class CompatId(val value: String)

interface CharacteristicsReader {
  fun <T> get(key: CameraCharacteristics.Key<T>): T?
}

/** A camera's characteristics, read key by key. */
class CameraCharacteristicsWrapper(@JvmField val characteristics: CameraCharacteristics) : CharacteristicsReader {
  override fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}

/** Reads the output sizes of a stream map (here as the map reports them). */
class SizeLambda(@JvmField val characteristics: CameraCharacteristicsWrapper)

class StreamMapHolder(@JvmField val map: StreamConfigurationMap?)

/** A camera's stream configuration map and its size reader. */
class StreamSizes(map: StreamConfigurationMap?, @JvmField val sizes: SizeLambda) {
  @JvmField val holder = StreamMapHolder(map)
}

/** A camera's info: its characteristics and the size queries made from them once each. */
class CameraInfoSource(@JvmField val characteristics: CameraCharacteristicsWrapper) {
  @JvmField val highSpeedLazy: Lazy<Any?> = lazy(CameraSizesProvider(this, 0)::invoke)
  @JvmField val mapLazy: Lazy<Any?> = lazy(CameraSizesProvider(this, 2)::invoke)
  @JvmField val sizesLazy: Lazy<Any?> = lazy(CameraSizesProvider(this, 3)::invoke)
  @JvmField val largestLazy: Lazy<Any?> = lazy(CameraSizesProvider(this, 1)::invoke)
}

object SizeArea {
  @JvmStatic fun of(size: Size) = size.width * size.height
}
