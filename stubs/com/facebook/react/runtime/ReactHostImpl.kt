/*
 * Stand-in for React Native's bridgeless host and instance (com.facebook.react.runtime), not served
 * here: the host's state log, its context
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

class ReactHostImpl(@JvmField val context: Context, @JvmField val bgExecutor: Executor) {
  @JvmField val id = counter.incrementAndGet()

  /** The host's state log. */
  @JvmField val stateTracker = StateTracker()

  /** The current ReactContext. */
  @JvmField val reactContextRef = ContextRef()

  @JvmField val lifecycleStateManager = LifecycleStateManager()

  /** Listeners run before the ReactContext is destroyed. */
  @JvmField val beforeDestroyListeners = CopyOnWriteArrayList<() -> Unit>()

  @JvmField val memoryPressureRouter = MemoryPressureRouter(context)

  @JvmField var instance: ReactInstance? = null

  @JvmField var currentActivity: WeakReference<Activity?> = WeakReference(null)

  /** Instances registered with the inspector. */
  @JvmField val inspectorTargets = CopyOnWriteArrayList<ReactInstance>()

  init {
    memoryPressureRouter.addMemoryPressureListener(WeakMemoryPressureListener(this, WeakReference(this)))
  }

  fun setCurrentActivity(activity: Activity?) {
    currentActivity = WeakReference(activity)
  }

  /** Unregisters the instance from the inspector. */
  fun unregisterInstanceFromInspector(reactInstance: ReactInstance?) {
    inspectorTargets.remove(reactInstance)
  }

  /** Raises a soft exception: logged, not thrown. */
  fun raiseSoftException(method: String, message: String, cause: Throwable?) {
    stateTracker.log(method, message)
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
  }

  class ContextRef {
    @Volatile private var value: Any? = null

    fun set(context: Any?) {
      value = context
    }

    fun get(): Any? = value

    fun reset() {
      value = null
    }
  }

  class LifecycleStateManager {
    @JvmField @Volatile var state: LifecycleState = LifecycleState.BEFORE_CREATE

    /** Moves the host to onHostDestroy: pauses and destroys the context by the steps it has passed. */
    fun moveToOnHostDestroy(context: HostReactContext?) {
      if (state == LifecycleState.RESUMED) {
        context?.onHostPause()
        state = LifecycleState.BEFORE_RESUME
      }
      if (state == LifecycleState.BEFORE_RESUME) context?.onHostDestroy()
      state = LifecycleState.BEFORE_CREATE
    }
  }

  companion object {
    private const val TAG = "ReactHost"

    /** Counts the hosts made. */
    @JvmField val counter = AtomicInteger()
  }
}

/** The JS runtime's instance: the surfaces it runs and the memory pressure it was told of. */
class ReactInstance {
  @JvmField val prerendered = CopyOnWriteArrayList<InstanceTask>()
  @JvmField val started = CopyOnWriteArrayList<InstanceTask>()
  @JvmField @Volatile var memoryPressure = -1

  fun prerenderSurface(surface: InstanceTask) {
    prerendered.addIfAbsent(surface)
  }

  fun startSurface(surface: InstanceTask) {
    prerendered.remove(surface)
    started.addIfAbsent(surface)
  }

  fun handleMemoryPressure(level: Int) {
    memoryPressure = level
  }
}
