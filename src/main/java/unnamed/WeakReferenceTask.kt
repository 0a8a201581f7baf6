package unnamed

import com.facebook.react.runtime.ReactHostImpl
import java.lang.ref.WeakReference

/** Kind 10: hands the memory-pressure level to the host while it is still alive. */
class WeakReferenceTask(private val level: Int, private val kind: Int, private val hostReference: WeakReference<*>) : Runnable {
  override fun run() {
    (hostReference.get() as ReactHostImpl?)?.handleMemoryPressure(level)
  }
}
