package unnamed

import java.io.Closeable

/** The monitor a dispatcher's release runs under. */
interface LockHolder

/** A dispatcher's task picked by kind; it also serves as the dispatcher's lock. */
class DispatcherTask(private val dispatcher: EventDispatcher, private val kind: Int) : Runnable, LockHolder {
  override fun run() = dispatcher.release()
}

/** Work waiting to run when its holder is released. */
interface ReleasableQueue {
  fun poll(): Runnable?
}

object QueueUtils {
  /** Runs the queued work until none is left. */
  @JvmStatic fun drain(queue: ReleasableQueue) {
    while (true) queue.poll()?.run() ?: return
  }
}

/** A resource released once its holder is. */
interface BlockingResource : Closeable

class IntStack {
  @JvmField val values = ArrayList<Int>()

  fun push(value: Int) {
    values.add(value)
  }
}

/** The indices seen. */
class IndexTracker {
  @JvmField val seen = ArrayList<Int>()

  fun track(index: Int) {
    seen.add(index)
  }
}
