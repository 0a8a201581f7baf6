package unnamed

import android.util.SparseArray
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job

/** The targets IntSetter's kinds write their int into. */
interface IntValueTarget {
  fun setValue(value: Int)
}

interface Updater {
  fun update(value: Int)

  fun replace(value: Int)
}

interface UpdateCallback

interface Owner

/** A target whose listeners are kept by index; an update reaches it only while attached. */
open class UpdateTarget {
  @JvmField val listeners = SparseArray<Any>()
  @JvmField var attached = false

  fun isAttached() = attached
}

/** Counts the changes notified. */
object Notifier {
  private val changes = AtomicInteger()

  @JvmStatic fun notifyChange() {
    changes.incrementAndGet()
  }

  @JvmStatic fun changeCount() = changes.get()
}

/** A value, with the job that owns it where there is one. */
open class Holder @JvmOverloads constructor(@JvmField val job: Job? = null, @JvmField var value: Any? = null)
