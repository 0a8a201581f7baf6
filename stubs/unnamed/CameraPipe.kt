/*
 * Stand-in for the camera pipeline's frame types (a camera device is not here): a source of frames,
 * each frame's capture result, a request with the handler its steps run on, and the step that hands
 * a frame to that handler; a camera component's threads and surface manager, which close and stop;
 * a camera's characteristics and the size queries over them, and the log switches; capture requests
 * submitted on an acquired graph session, their pending results, and a camera session opened with
 * its stream of states.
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
  @JvmField val mapLazy: Lazy<Any?> = lazy(CameraSizesProvider(this, 2)::invoke)
  @JvmField val sizesLazy: Lazy<Any?> = lazy(CameraSizesProvider(this, 3)::invoke)
  @JvmField val largestLazy: Lazy<Any?> = lazy(CameraSizesProvider(this, 1)::invoke)
}

object SizeArea {
  @JvmStatic fun of(size: Size) = size.width * size.height
}

/** A capture request; some need the session prepared before they are submitted. */
class CaptureRequest(@JvmField val template: Int, @JvmField val needsPreparation: Boolean = false)

object CaptureRequests {
  @JvmStatic fun needsPreparation(requests: List<*>) = requests.any { (it as CaptureRequest).needsPreparation }
}

/** A camera graph's session: prepared, then given requests; closed when released. */
class GraphSession : AutoCloseable {
  @JvmField val submitted = ArrayList<Any?>()
  @JvmField var prepared = false
  @JvmField var closed = false

  fun prepare() {
    prepared = true
  }

  fun submit(requests: List<*>) {
    submitted.addAll(requests)
  }

  override fun close() {
    closed = true
  }
}

/** The session of an open camera; acquiring it once the camera closed is cancelled. */
class SessionSource(@JvmField val session: GraphSession) {
  @JvmField @Volatile var cameraClosed = false

  fun current() = this

  fun acquire(): Any {
    if (cameraClosed) throw java.util.concurrent.CancellationException("Camera is closed")
    return session
  }
}

/** Waits until the camera has no request in flight. */
class IdleTracker {
  @JvmField val idle = CompletableDeferred<Unit>()

  suspend fun awaitIdle() = idle.await()
}

class CaptureRequestSubmitter(@JvmField val sessionSource: SessionSource, idleTracker: IdleTracker) {
  @JvmField val idleTracker = lazyOf(idleTracker)
}

class CameraRequestException(@JvmField val code: Int, message: String, cause: Throwable?) : Exception(message, cause)

/** A request's result, completed by the camera or failed. */
class PendingResultImpl {
  @JvmField val result = CompletableDeferred<Any?>()

  fun fail(error: Throwable) = result.completeExceptionally(error)
}

object RequestAwaiter {
  @JvmStatic suspend fun awaitAll(pending: List<*>) = pending.forEach { (it as PendingResultImpl).result.await() }
}

/** The state of a camera the pipe opens. */
sealed class CameraState

object CameraOpening : CameraState()

class CameraOpenedState(@JvmField val handle: Any) : CameraState()

object CameraClosed : CameraState()

/** An open camera's session and the states it goes through. */
class CaptureSession(@JvmField val stateStream: kotlinx.coroutines.flow.Flow<CameraState>)

class OpenResult(@JvmField val value: CaptureSession?)

class OpenConfig(@JvmField val sessionMode: Int)

/** Kind 18: the opener's callback for the camera's field reads. */
class FieldCall(@JvmField val kind: Int)

/** Opens camera sessions: the cameras it has, by id. */
class CameraOpener(private val cameras: Map<String, CaptureSession>) {
  fun openSession(cameraId: String, config: OpenConfig, callback: FieldCall): Any = OpenResult(cameras[cameraId])
}

object CameraIds {
  @JvmStatic fun describe(cameraId: String) = "Camera-$cameraId"
}

data class OpenOutcome(val handle: Any?, val session: CaptureSession?)
