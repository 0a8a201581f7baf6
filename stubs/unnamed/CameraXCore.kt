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
import android.os.OperationCanceledException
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
  fun c(): Any?

  fun f(): Long

  fun b(): Int
}

/** An image as the analyzer gets it. */
interface w05 {
  fun l0(): ImageInfo
}

/** An image info that does not change. */
class nc0(
  @JvmField val tags: Any?,
  @JvmField val timestamp: Long,
  @JvmField val rotationDegrees: Int,
  @JvmField val sensorToBufferTransform: Matrix,
  @JvmField val flashState: Int,
) : ImageInfo {
  override fun c() = tags

  override fun f() = timestamp

  override fun b() = flashState
}

/** An image with its own info and crop rect. */
class ih9(@JvmField val image: w05, @JvmField val size: Any?, @JvmField val info: ImageInfo) : w05 {
  @JvmField var cropRect: Rect? = null

  override fun l0() = info

  fun d(rect: Rect) {
    cropRect = Rect(rect)
  }
}

/** The app's analyzer. */
fun interface cx4 {
  fun j(image: ih9)
}

/** An image analysis's analyzer state: attached, output rotation on, relative rotation. */
open class ix4 {
  @JvmField var B0 = true
  @JvmField var y = false
  @JvmField var v = 0
}

/** A future's completer: set once with a value or an error. */
class n21 {
  @JvmField val done = CountDownLatch(1)
  @JvmField var value: Any? = null
  @JvmField var error: Throwable? = null

  fun b(result: Any?): Boolean = complete { value = result }

  fun d(t: Throwable): Boolean = complete { error = t }

  private fun complete(set: () -> Unit): Boolean = synchronized(this) {
    if (done.count == 0L) return false
    set()
    done.countDown()
    true
  }
}

typealias fd7 = OperationCanceledException

/** A call's request, listener and options, and its target, which runs it. */
open class nt

fun interface iw {
  fun onResult(result: Any?)
}

open class jw

fun interface sw {
  fun d(key: String, payload: nt, listener: iw, options: jw)
}

/** The quirks of the device it runs on; this host has none. */
class QuirkRegistry(private val quirks: List<androidx.camera.camera2.compat.quirk.Quirk>) {
  fun <T> get(type: Class<T>): T? = quirks.firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

  companion object {
    @JvmStatic fun current() = QuirkRegistry(emptyList())
  }
}

/** One plane of an image: its row and pixel strides and its bytes. */
interface PlaneProxy {
  fun getRowStride2(): Int

  fun getPixelStride2(): Int

  fun getBuffer2(): ByteBuffer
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
