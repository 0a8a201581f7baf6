/*
 * Drives React host reload and destroy steps, lifecycle changes, memory-pressure forwarding,
 * surface callbacks, and theme and view-manager runnables. The host uses an inline executor, so
 * every task runs on the calling thread and its result is ready at once. The fields wire one
 * instance into the host and its inspector targets, and one context into the host's context
 * reference; tests change these to pick a path. Messages in the host's state tracker show which
 * branch ran.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.view.View
import android.widget.Toast
import org.robolectric.RuntimeEnvironment
import com.facebook.react.common.LifecycleState
import com.facebook.react.fabric.mounting.SurfaceMountingManager
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.modules.toast.ToastModule
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.uimanager.ViewManager
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReactHostTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Because the executor runs inline, every posted task finishes before the call returns.
   */
  private val host = ReactHostImpl(app, Executor { it.run() })
  private val instance = ReactInstance().also {
    host.instance = it
    host.inspectorTargets.add(it)
  }
  private val context = HostReactContext(app).also { host.reactContextRef.set(it) }

  /**
   * Runs one reload step in the given mode on an already-completed task that holds the instance,
   * and returns the next task.
   */
  private fun step(mode: Int, task: PendingTask = TaskUtil.completed(instance)): PendingTask =
    ReactHostReloadTask(host, InstanceResolver(host, "test"), "bundle changed", mode).execute(task) as PendingTask

  @Test fun reloadPausesAResumedContextAndAnswersTheInstance() {
    context.onHostResume(null)
    host.lifecycleStateManager.state = LifecycleState.RESUMED
    // Mode 0 removes the instance from the inspector targets, moves a resumed context to
    // BEFORE_RESUME and passes the instance on.
    val next = step(0)
    assertSame(instance, next.getResult())
    assertFalse(instance in host.inspectorTargets)
    assertEquals(LifecycleState.BEFORE_RESUME, context.lifecycleState)
  }

  @Test fun reloadWithoutAContextRaisesASoftException() {
    // With no context the reload still answers the instance, and the missing context is recorded
    // in the state tracker along with the reason.
    host.reactContextRef.reset()
    assertSame(instance, step(0).getResult())
    assertTrue("getOrCreateReloadTask(): ReactContext is null. Reload reason: bundle changed" in host.stateTracker.entries)
  }

  @Test fun destroyMovesTheHostToOnHostDestroy() {
    context.onHostResume(null)
    host.lifecycleStateManager.state = LifecycleState.RESUMED
    // Mode 1 moves both the host lifecycle and the context back to BEFORE_CREATE.
    assertSame(instance, step(1).getResult())
    assertEquals(LifecycleState.BEFORE_CREATE, host.lifecycleStateManager.state)
    assertEquals(LifecycleState.BEFORE_CREATE, context.lifecycleState)
  }

  @Test fun destroyingTheContextRunsListenersAndStopsMemoryPressure() {
    var ran = 0
    host.addBeforeDestroyListener { ran++ }
    StaticCache.entries["icon"] = 7
    app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
    assertEquals(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, instance.memoryPressure)

    val task = TaskUtil.completed(instance)
    // This constructor takes the resolver first. It returns the task it was given after running
    // the before-destroy listeners, dropping the context and clearing the static cache.
    assertSame(task, ReactHostReloadTask(InstanceResolver(host, "test"), host, "bye").execute(task))
    assertEquals(1, ran)
    assertNull(host.reactContextRef.get())
    assertTrue(StaticCache.entries.isEmpty())
    // After destroy, trim-memory callbacks no longer reach the instance, which keeps the last
    // level it saw.
    app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
    assertEquals(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, instance.memoryPressure)
  }

  @Test fun memoryPressureReachesTheHostOnlyWhileItLives() {
    val reference = WeakReference(host)
    val listener = WeakMemoryPressureListener(host, reference)
    // The listener forwards pressure while the weak reference still holds the host. Once the
    // reference is cleared, pressure is dropped.
    listener.handleMemoryPressure(15)
    assertEquals(15, instance.memoryPressure)
    reference.clear()
    listener.handleMemoryPressure(80)
    assertEquals(15, instance.memoryPressure)
  }

  @Test fun instanceCallbackHandsTheSurfaceToTheInstance() {
    val surface = InstanceTask("main")
    // prerenderSurface hands the surface to the instance and answers Unit. startSurface then moves
    // it from prerendered to started and records its Execute step.
    assertSame(Unit, ReactInstanceCallback(host, "prerenderSurface", surface, 0).invoke(instance))
    assertEquals(listOf(surface), instance.prerendered)
    ReactInstanceCallback(host, "startSurface", surface, 1).invoke(instance)
    assertEquals(listOf(surface), instance.started)
    assertTrue(instance.prerendered.isEmpty())
    assertTrue("startSurface: Execute" in host.stateTracker.entries)
  }

  @Test fun themeApplierSetsTheNightModeAndTellsTheAppearanceModule() {
    // Selector 0 reports the scheme to the appearance module. Selector 1 sets the night mode: dark
    // gives 2, light 1 and auto -1.
    ThemeApplier("dark", 0).run()
    assertEquals("dark", AppearanceModule.colorScheme)
    ThemeApplier("dark", 1).run()
    assertEquals(2, NightMode.mode)
    ThemeApplier("light", 1).run()
    assertEquals(1, NightMode.mode)
    ThemeApplier("auto", 1).run()
    assertEquals(-1, NightMode.mode)
  }

  @Test fun viewManagerCallbacksInvalidateOrTrimEachManager() {
    val managers = arrayListOf(ViewManager(), ViewManager())
    managers.forEach { it.recyclableViews.add(View(app)) }
    // Selector 1 clears the recyclable views but leaves the managers valid, while selector 0
    // invalidates each one.
    ViewManagerCallbacks(1, managers).invoke()
    assertTrue(managers.all { it.recyclableViews.isEmpty() && !it.invalidated })
    ViewManagerCallbacks(0, managers).invoke()
    assertTrue(managers.all { it.invalidated })
  }

  @Test fun moduleTaskRunnableRunsEachKind() {
    val changes = ArrayList<Pair<Int, Int>>()
    // Three constructors pick three tasks: a pseudo-selector state change for a tag, a send for
    // the view with id 40 that bumps the counter once, and a toast with the given text.
    ModuleTaskRunnable(PseudoSelectorManager(), 12, 1) { tag, state -> changes.add(tag to state) }.run()
    assertEquals(listOf(12 to 1), changes)

    val view = View(app).apply { id = 40 }
    val sent = Ref.IntRef()
    ModuleTaskRunnable(40, 8, sent, view).run()
    assertEquals(1, sent.element)

    ModuleTaskRunnable(ToastModule(app), "Saved", Toast.LENGTH_SHORT, 17).run()
    assertEquals("Saved", ShadowToast.getTextOfLatestToast())
  }
}
