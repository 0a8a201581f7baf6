/*
 * Stand-in for React Native's bridgeless host and instance (com.facebook.react.runtime), not served
 * here, under the short member names the app's code uses: the host's state log, its context
 * reference, lifecycle, before-destroy listeners, memory-pressure router and background executor.
 */
package com.facebook.react.runtime

import android.app.Activity
import android.content.Context
import android.util.Log
import com.facebook.react.bridge.ReactNoCrashSoftException
import com.facebook.react.bridge.ReactSoftExceptionLogger
import com.facebook.react.common.LifecycleState
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import unnamed.HostReactContext
import unnamed.InstanceTask
import unnamed.MemoryPressureRouter
import unnamed.WeakMemoryPressureListener

class ReactHostImpl(@JvmField val a: Context, @JvmField val d: Executor) {
  @JvmField val id = y.incrementAndGet()

  /** The host's state log. */
  @JvmField val n = StateTracker()

  /** The current ReactContext. */
  @JvmField val k = ContextRef()

  @JvmField val o = LifecycleStateManager()

  private val beforeDestroyListeners = CopyOnWriteArrayList<() -> Unit>()

  /** Listeners run before the ReactContext is destroyed. */
  @JvmField val s: List<*> = beforeDestroyListeners

  @JvmField val g = MemoryPressureRouter(a)

  @JvmField var instance: ReactInstance? = null

  @JvmField var currentActivity: WeakReference<Activity?> = WeakReference(null)

  /** Instances registered with the inspector. */
  @JvmField val inspectorTargets = CopyOnWriteArrayList<ReactInstance>()

  init {
    g.addMemoryPressureListener(WeakMemoryPressureListener(this, WeakReference(this)))
  }

  fun k(activity: Activity?) {
    currentActivity = WeakReference(activity)
  }

  /** Unregisters the instance from the inspector. */
  fun m(reactInstance: ReactInstance?) {
    inspectorTargets.remove(reactInstance)
  }

  /** Raises a soft exception: logged, not thrown. */
  fun j(method: String, message: String, cause: Throwable?) {
    n.log(method, message)
    ReactSoftExceptionLogger.logSoftException(TAG, ReactNoCrashSoftException("$method: $message", cause))
  }

  fun addBeforeDestroyListener(listener: () -> Unit) {
    beforeDestroyListeners.add(listener)
  }

  fun handleMemoryPressure(level: Int) {
    instance?.handleMemoryPressure(level)
  }

  class StateTracker {
    @JvmField val entries = CopyOnWriteArrayList<String>()

    fun log(method: String, message: String) {
      entries.add("$method: $message")
      Log.d(TAG, "$method: $message")
    }

    fun k(method: String, message: String) = log(method, message)
  }

  class ContextRef {
    @Volatile private var value: Any? = null

    fun set(context: Any?) {
      value = context
    }

    fun b(): Any? = value

    fun d() {
      value = null
    }
  }

  class LifecycleStateManager {
    @JvmField @Volatile var w: LifecycleState = LifecycleState.BEFORE_CREATE

    /** Moves the host to onHostDestroy: pauses and destroys the context by the steps it has passed. */
    fun r(context: HostReactContext?) {
      if (w == LifecycleState.RESUMED) {
        context?.onHostPause()
        w = LifecycleState.BEFORE_RESUME
      }
      if (w == LifecycleState.BEFORE_RESUME) context?.onHostDestroy()
      w = LifecycleState.BEFORE_CREATE
    }
  }

  companion object {
    private const val TAG = "ReactHost"

    /** Counts the hosts made. */
    @JvmField val y = AtomicInteger()
  }
}

/** The JS runtime's instance: the surfaces it runs and the memory pressure it was told of. */
class ReactInstance {
  @JvmField val prerendered = CopyOnWriteArrayList<InstanceTask>()
  @JvmField val started = CopyOnWriteArrayList<InstanceTask>()
  @JvmField @Volatile var memoryPressure = -1

  fun h(surface: InstanceTask) {
    prerendered.addIfAbsent(surface)
  }

  fun g(surface: InstanceTask) {
    prerendered.remove(surface)
    started.addIfAbsent(surface)
  }

  fun handleMemoryPressure(level: Int) {
    memoryPressure = level
  }
}
