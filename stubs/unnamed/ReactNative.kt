/*
 * Stand-in for React Native's pieces the app reaches under short names in `unnamed`: the bridgeless
 * context, the step that unwraps a host task's instance, the task continuation, the memory-pressure
 * router, a surface, and the cache of drawable ids cleared when the host is destroyed; the edges a
 * border or spacing value is set for.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import com.facebook.react.bridge.MemoryPressureListener
import com.facebook.react.bridge.ReactContext
import com.facebook.react.runtime.ReactHostImpl
import java.util.concurrent.CopyOnWriteArrayList

/** The bridgeless host's ReactContext. */
class HostReactContext(base: Context) : ReactContext(base)

/** Unwraps the ReactInstance a host task completed with; a failed or empty task raises a soft exception. */
class InstanceResolver(private val host: ReactHostImpl, private val method: String) {
  fun invoke(task: PendingTask, stage: String): Any? {
    host.stateTracker.log(method, "Step $stage")
    val error = task.getException()
    if (error != null) {
      host.raiseSoftException(method, "Step $stage failed", error)
      return null
    }
    return task.getResult() ?: run {
      host.raiseSoftException(method, "ReactInstance is null at step $stage", null)
      null
    }
  }
}

/** A step run on a task once it completed. */
interface TaskContinuation {
  fun execute(task: PendingTask): Any?
}

/** Hands the system's trim-memory levels to its listeners; registered on the application context. */
class MemoryPressureRouter(context: Context) : ComponentCallbacks2 {
  private val listeners = CopyOnWriteArrayList<MemoryPressureListener>()

  init {
    context.applicationContext.registerComponentCallbacks(this)
  }

  fun addMemoryPressureListener(listener: MemoryPressureListener) {
    listeners.addIfAbsent(listener)
  }

  override fun onTrimMemory(level: Int) {
    for (listener in listeners) listener.handleMemoryPressure(level)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {}

  @Deprecated("Deprecated in Java")
  override fun onLowMemory() {}
}

/** A surface that runs a JS module. */
class InstanceTask(@JvmField val moduleName: String)

/** Drawable ids by resource name. */
class StaticCache private constructor() {
  companion object {
    @JvmField val instance = StaticCache()

    @JvmField val entries: MutableMap<String, Int> = HashMap()
  }
}

enum class EdgeKind { ALL, LEFT, RIGHT, TOP, BOTTOM, START, END, HORIZONTAL, VERTICAL, BLOCK_START, BLOCK_END, BLOCK }
