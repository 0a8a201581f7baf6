/*
 * Checks three pieces against Robolectric shadows. The first is the process-wide ML Kit component
 * context: it must be initialized once, then serves components found through registrar metadata on
 * a discovery service. The second is the vision usage logger's thirty-minute throttle, driven by
 * the shadowed elapsed-realtime clock. The third is a resolvable status that starts its pending
 * intent for a result. The context lives in a static field that every test in the class shares, so
 * it is cleared after each one.
 */
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.SystemClock
import com.google.android.gms.common.api.Status
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * Registrar found through the service metadata. Its single component builds a String from the
 * Context it looks up, so reading that String proves the context component was wired in.
 */
class GreetingRegistrar : ComponentRegistrar {
  override fun getComponents() = listOf(Component(listOf(String::class.java)) { "hello from ${(it.get(Context::class.java) as Context).packageName}" })
}

@RunWith(RobolectricTestRunner::class)
class PlayServicesMlKitTest {
  private val context: Context = RuntimeEnvironment.getApplication()

  /**
   * Resets the static singleton so that a later test does not find the context already initialized
   * and fail on initialize.
   */
  @After fun deleteMlKitContext() {
    MlKitComponentContext.instance = null
  }

  @Test fun mlKitContextIsInitializedOnceWithTheDiscoveredComponents() {
    val service = ServiceInfo().apply {
      packageName = context.packageName
      name = MlKitComponentDiscoveryService::class.java.name
      // The metadata key is the registrar's class name behind the components prefix, and the value
      // marks it as a ComponentRegistrar. Discovery reads this from the service registered on the
      // next line.
      metaData = Bundle().apply { putString("com.google.firebase.components:${GreetingRegistrar::class.java.name}", "com.google.firebase.components.ComponentRegistrar") }
    }
    shadowOf(context.packageManager).addOrUpdateService(service)
    assertThrows("MlKitContext has not been initialized", IllegalStateException::class.java) { MlKitComponentContext.getInstance() }

    val mlKit = MlKitComponentContext.initialize(context, TaskUtil.DIRECT)
    assertSame(mlKit, MlKitComponentContext.getInstance())
    assertSame(context, mlKit.getApplicationContext())
    // The context registers itself as a component, so a lookup by its own class returns the same
    // object.
    assertSame(mlKit, mlKit.getComponent(MlKitComponentContext::class.java))
    assertEquals("hello from ${context.packageName}", mlKit.getComponent(String::class.java))
    assertThrows(IllegalStateException::class.java) { MlKitComponentContext.initialize(context, TaskUtil.DIRECT) }

    // Once the singleton is cleared, even lookups on the old context throw IllegalStateException,
    // so a context must not be used past its reset.
    MlKitComponentContext.instance = null
    assertThrows(IllegalStateException::class.java) { mlKit.getComponent(Context::class.java) }
  }

  @Test fun visionUsageIsLoggedAtMostOnceIn30Minutes() {
    val logger = VisionUsageLogger(context, 0)
    // The first call logs because nothing was logged before, and the stored time equals the shadow
    // clock's current value.
    logger.maybeLogUsage(1L, 2L, 24303, 0)
    val first = SystemClock.elapsedRealtime()
    assertEquals(first, logger.lastLogTimeMs.get())

    // Twenty minutes after the first log is still inside the 30-minute window, so the stored time
    // stays put. The further 11 minutes below make 31, which passes the window, so logging records
    // the new time.
    ShadowSystemClock.advanceBy(Duration.ofMinutes(20))
    logger.maybeLogUsage(1L, 2L, 24303, 0)
    assertEquals(first, logger.lastLogTimeMs.get())

    ShadowSystemClock.advanceBy(Duration.ofMinutes(11))
    logger.maybeLogUsage(1L, 2L, 24303, 0)
    assertEquals(SystemClock.elapsedRealtime(), logger.lastLogTimeMs.get())
  }

  @Test fun resolutionStartsTheStatusIntentForAResult() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val intent = PendingIntent.getActivity(context, 0, Intent().setComponent(ComponentName(context, Activity::class.java)), PendingIntent.FLAG_IMMUTABLE)
    // A status carrying a pending intent starts it through the activity with the given request
    // code.
    ResolvableStatus(Status(6, "resolution required", intent)).startResolution(activity, 42)
    val request = shadowOf(activity).lastIntentSenderRequest
    assertEquals(intent.intentSender, request.intentSender)
    assertEquals(42, request.requestCode)

    val other = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Without a pending intent nothing is started and no exception is raised.
    ResolvableStatus(Status(6)).startResolution(other, 43)
    assertNull(shadowOf(other).lastIntentSenderRequest)

    // When the activity's intent sender throws, SendIntentException propagates to the caller.
    shadowOf(other).setThrowIntentSenderException(true)
    assertThrows(IntentSender.SendIntentException::class.java) { ResolvableStatus(Status(6, null, intent)).startResolution(other, 44) }
  }
}
