package unnamed

import android.os.Handler
import java.util.concurrent.locks.ReentrantReadWriteLock

/** An image processor, made asynchronously. */
interface ImageProcessor

/** Told once the processor is ready or could not be made. */
abstract class ProcessorCallback {
  abstract fun onReady(processor: ImageProcessor)

  abstract fun onError(throwable: Throwable)
}

/** A request that waits for the processor. */
interface ProcessorRequest {
  fun run()

  fun fail(t: Throwable)
}

class LoaderFactory(@JvmField val api: Int)

object Api34Factory {
  @JvmStatic fun create() = LoaderFactory(34)
}

object DefaultFactory {
  @JvmStatic fun create() = LoaderFactory(0)
}

class ProcessorImageLoader(
  @JvmField val processor: ImageProcessor,
  @JvmField val config: Any?,
  @JvmField val options: Any?,
  @JvmField val factory: LoaderFactory,
)

class ProcessorHolder(@JvmField val manager: Any?) {
  @JvmField var processor: Any? = null
  @JvmField var loader: Any? = null
}

/** Requests wait in [pending] until the processor is ready (state 1) or failed (state 2). */
class ProcessorManager(@JvmField val config: Any?, @JvmField val options: Any?, @JvmField val handler: Handler) {
  @JvmField val lock = ReentrantReadWriteLock()
  @JvmField var state = 0
  @JvmField val pending = ArrayList<ProcessorRequest>()

  fun fail(t: Throwable) {
    val failed = ArrayList<ProcessorRequest>()
    lock.writeLock().lock()
    try {
      state = 2
      failed.addAll(pending)
      pending.clear()
    } finally {
      lock.writeLock().unlock()
    }
    handler.post(PendingDispatch(failed, 2, t))
  }
}

/** Runs the requests once the processor is ready, else fails them. */
class PendingDispatch(private val requests: List<*>, private val state: Int, private val error: Throwable?) : Runnable {
  override fun run() {
    for (request in requests) {
      request as ProcessorRequest
      if (state == 1) request.run() else request.fail(error ?: IllegalStateException("Processor failed"))
    }
  }
}
