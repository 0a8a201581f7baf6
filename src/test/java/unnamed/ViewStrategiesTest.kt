/*
 * Checks three ways an AttachableView's composition gets disposed: directly on lifecycle
 * destruction, through an attach listener that finds the owner in the view tree, and on detach
 * through EmbeddedUpdateHandler. It also checks that handler's image encoder, clocks and fallback
 * loader. Each install call returns an action that undoes it.
 */
package unnamed

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.widget.FrameLayout
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class ViewStrategiesTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * Minimal lifecycle owner whose registry the tests drive by hand with moveTo.
   */
  private class Owner : LifecycleOwnerHandle {
    val registry = LifecycleRegistryHandle(this)
    override val lifecycle: LifecycleHandle get() = registry
  }

  /**
   * The activity is set up before its content view is set, so views added here really attach to a
   * window and fire attach listeners.
   */
  private fun host(): FrameLayout {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    return FrameLayout(activity).also { activity.setContentView(it) }
  }

  @Test
  fun compositionsAreDisposedWhenTheLifecycleIsDestroyed() {
    val view = AttachableView(app)
    val owner = Owner().apply { registry.moveTo(LifecycleStage.RESUMED) }
    CompositionDisposer.disposeOnDestroy(view, owner.lifecycle)
    owner.registry.moveTo(LifecycleStage.CREATED)
    // Dropping to CREATED leaves the view alone; only reaching DESTROYED disposes it.
    assertFalse(view.isDisposed)
    owner.registry.moveTo(LifecycleStage.DESTROYED)
    assertTrue(view.isDisposed)

    // Installing on a lifecycle that is already destroyed throws, with a message that starts and
    // ends as checked below.
    val error = assertThrows(IllegalStateException::class.java) { CompositionDisposer.disposeOnDestroy(AttachableView(app), owner.lifecycle) }
    assertTrue(error.message!!.startsWith("Cannot configure ") && error.message!!.endsWith("is already destroyed"))

    val kept = AttachableView(app)
    val other = Owner().apply { registry.moveTo(LifecycleStage.STARTED) }
    // Invoking the returned action right away removes the hook, so the later destruction does not
    // dispose kept.
    CompositionDisposer.disposeOnDestroy(kept, other.lifecycle).invoke()
    other.registry.moveTo(LifecycleStage.DESTROYED)
    assertFalse(kept.isDisposed)
  }

  @Test
  fun theAttachListenerInstallsTheTreeOwnersDisposal() {
    val parent = host()
    val owner = Owner().apply { registry.moveTo(LifecycleStage.RESUMED) }
    // The owner is set on the parent, not on the view; attaching the view under it installs
    // disposal and leaves the undo action in hook.
    LifecycleOwnerLookup.set(parent, owner)
    val view = AttachableView(app)
    val hook = Ref.ObjectRef<LazyFunction>()
    view.addOnAttachStateChangeListener(LifecycleAttachListener(view, hook))
    parent.addView(view)
    assertNotNull(hook.element)
    owner.registry.moveTo(LifecycleStage.DESTROYED)
    assertTrue(view.isDisposed)

    val orphan = AttachableView(app)
    orphan.addOnAttachStateChangeListener(LifecycleAttachListener(orphan, Ref.ObjectRef()))
    // With no owner anywhere above it, attaching throws IllegalStateException straight out of
    // addView.
    assertThrows(IllegalStateException::class.java) { host().addView(orphan) }
  }

  @Test
  fun detachingDisposesUntilTheStrategyIsUninstalled() {
    val strategy: ActionFactory = EmbeddedUpdateHandler()
    val parent = host()
    val view = AttachableView(app)
    parent.addView(view)
    // The action is created only after the view is attached; removing the view then disposes it.
    strategy.createAction(view)
    parent.removeView(view)
    assertTrue(view.isDisposed)

    val kept = AttachableView(app)
    parent.addView(kept)
    // Invoking the action uninstalls the strategy, so the detach below leaves kept undisposed.
    strategy.createAction(kept).invoke()
    parent.removeView(kept)
    assertFalse(kept.isDisposed)
  }

  @Test
  fun gifsEncodeClocksTickAndVersionsAreChosen() {
    // A 1x1 GIF of two frames (black, then white), as a GIF drawable holds it.
    val gif = ("47494638396101000100800000000000ffffff" +
      "21f904000a0000002c000000000100010000020244010021f904000a0000002c0000000001000100000202" + "4c01003b")
      .chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    val file = File(app.cacheDir, "out.gif")
    val encoder = EmbeddedUpdateHandler.imageEncoder
    assertTrue(encoder.encodeToFile(ReferenceHolder { DrawableWrapper(gif) }, file, EncodeOptions()))
    // The file holds the drawable's bytes unchanged, and the platform decoder still reads it as an
    // image of width 1.
    assertEquals(gif.toList(), file.readBytes().toList())
    assertEquals(1, BitmapFactory.decodeFile(file.path).width)
    // The cache directory itself cannot be written as a file, so encodeToFile answers false
    // instead of throwing.
    assertFalse(encoder.encodeToFile(ReferenceHolder { DrawableWrapper(gif) }, app.cacheDir, EncodeOptions()))

    val start = EmbeddedUpdateHandler.elapsedClock.elapsedRealtimeMillis()
    ShadowSystemClock.advanceBy(Duration.ofMillis(250))
    // elapsedClock follows the shadowed clock in milliseconds, so advancing 250 ms moves it by
    // exactly 250.
    assertEquals(250, EmbeddedUpdateHandler.elapsedClock.elapsedRealtimeMillis() - start)
    // uptimeClock reports the same elapsed time in microseconds, so 3_000_000_000 ns reads as
    // 3_000_000.
    assertEquals(SystemClock.elapsedRealtimeNanos() / 1000, EmbeddedUpdateHandler.uptimeClock.elapsedRealtimeMicros())

    // Fake resolver that answers fixed primary and fallback versions, whatever the name or staging
    // flag.
    fun versions(remote: Int, local: Int) = object : ResourceResolver {
      override fun queryPrimary(context: android.content.Context, name: String, forceStaging: Boolean) = remote

      override fun queryFallback(context: android.content.Context, name: String) = local
    }
    val loader = EmbeddedUpdateHandler.fallbackLoader
    // A positive primary version gives choice 1, only a fallback version gives -1, and neither
    // gives 0.
    assertEquals(1, loader.probeResource(app, "com.google.mlkit.dynamite.face", versions(5, 3)).choice)
    assertEquals(-1, loader.probeResource(app, "com.google.mlkit.dynamite.face", versions(0, 3)).choice)
    assertEquals(0, loader.probeResource(app, "com.google.mlkit.dynamite.face", versions(0, 0)).choice)
  }
}
