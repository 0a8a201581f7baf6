/*
 * Stand-in for CameraX core's options (not served here): an option bundle (each option's value and
 * priority), its frozen copies, and an already-done future; the image analysis's images, their info,
 * the analyzer and a future's completer; the device quirks; an image plane, and the completers of
 * chained and combined futures.
 */
package unnamed

import java.util.concurrent.CompletableFuture
import java.nio.ByteBuffer
import android.graphics.Matrix
import android.graphics.Rect
import java.util.concurrent.CountDownLatch

class ConfigOption(@JvmField val id: String, @JvmField val valueClass: Class<*>)

interface OptionConfig {
  fun listOptions(): Set<ConfigOption>

  fun getPriority(option: ConfigOption): Any?

  fun retrieve(option: ConfigOption): Any?
}

/** A mutable option bundle; also keeps a listener list. */
open class ListenerRegistry : OptionConfig {
  private val options = LinkedHashMap<ConfigOption, Pair<Any?, Any?>>()
  @JvmField val listeners = ArrayList<Any?>()

  fun insert(option: ConfigOption, priority: Any?, value: Any?) {
    options[option] = priority to value
  }

  override fun listOptions(): Set<ConfigOption> = options.keys.toSet()

  override fun getPriority(option: ConfigOption) = options[option]?.first

  override fun retrieve(option: ConfigOption) = options[option]?.second

  companion object {
    @JvmStatic fun create() = ListenerRegistry()
  }
}

object MutableOptions {
  @JvmStatic fun create() = ListenerRegistry.create()
}

object Snapshots {
  /** A copy that later inserts into [config] do not change. */
  @JvmStatic fun copyOf(config: OptionConfig): OptionConfig =
    ListenerRegistry().also { copy -> config.listOptions().forEach { copy.insert(it, config.getPriority(it), config.retrieve(it)) } }
}

/** A use case's config, built from a frozen option bundle. */
class Snapshot(@JvmField val config: OptionConfig)

/** A future that is already done with its value. */
class Output(private val value: Any?) {
  fun isDone() = true

  fun get() = value
}

object Outputs {
  @JvmStatic fun immediate(value: Any?) = Output(value)
}

/** An image's info: tags, timestamp and flash state. */
interface ImageInfo {
  fun getTagBundle(): Any?

  fun getTimestamp(): Long

  fun getFlashState(): Int
}

/** An image as the analyzer gets it. */
interface ImageProxy {
  fun getImageInfo(): ImageInfo
}

/** An image info that does not change. */
class ImmutableImageInfo(
  @JvmField val tags: Any?,
  @JvmField val timestamp: Long,
  @JvmField val rotationDegrees: Int,
  @JvmField val sensorToBufferTransform: Matrix,
  @JvmField val flashState: Int,
) : ImageInfo {
  override fun getTagBundle() = tags

  override fun getTimestamp() = timestamp

  override fun getFlashState() = flashState
}

/** An image with its own info and crop rect. */
class SettableImageProxy(@JvmField val image: ImageProxy, @JvmField val size: Any?, @JvmField val info: ImageInfo) : ImageProxy {
  @JvmField var cropRect: Rect? = null

  override fun getImageInfo() = info

  fun setCropRect(rect: Rect) {
    cropRect = Rect(rect)
  }
}

/** The app's analyzer. */
fun interface Analyzer {
  fun analyze(image: SettableImageProxy)
}

/** An image analysis's analyzer state: attached, output rotation on, relative rotation. */
open class ImageAnalysisAbstractAnalyzer {
  @JvmField var isAttached = true
  @JvmField var outputImageRotationEnabled = false
  @JvmField var relativeRotation = 0
}

/** A future's completer: set once with a value or an error. */
class Completer {
  @JvmField val done = CountDownLatch(1)
  @JvmField var value: Any? = null
  @JvmField var error: Throwable? = null

  fun set(result: Any?): Boolean = complete { value = result }

  fun setException(t: Throwable): Boolean = complete { error = t }

  private fun complete(set: () -> Unit): Boolean = synchronized(this) {
    if (done.count == 0L) return false
    set()
    done.countDown()
    true
  }
}

/** A call's request, listener and options, and its target, which runs it. */
open class CallRequest

fun interface ResultListener {
  fun onResult(result: Any?)
}

open class CallOptions

fun interface CallTarget {
  fun run(key: String, payload: CallRequest, listener: ResultListener, options: CallOptions)
}

/** The quirks of the device it runs on; this host has none. */
object QuirkRegistry {
  @JvmStatic fun current() = QuirkList(emptyList())
}

/** One plane of an image: its row and pixel strides and its bytes. */
interface PlaneProxy {
  fun getRowStride(): Int

  fun getPixelStride(): Int

  fun getBuffer(): ByteBuffer
}

/** Completes a future made for a callback: set once with a value or an error. */
class ResultCompleter(@JvmField val future: CompletableFuture<Any?> = CompletableFuture()) {
  fun set(value: Any?) = future.complete(value)

  fun setException(t: Throwable) = future.completeExceptionally(t)
}

/** Takes the completer of a future made for a callback, and answers its description. */
interface CompleterResolver {
  fun describeFuture(completer: ResultCompleter): Any
}

/** A future chained on others, and one combining a list of them; each has its completer once. */
class ChainedFuture {
  @JvmField var completer: ResultCompleter? = null
}

class CombinedFuture(@JvmField val futures: List<CompletableFuture<*>>) {
  @JvmField var completer: ResultCompleter? = null
}
