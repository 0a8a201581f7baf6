/*
 * Robolectric tests that call the calls module's functions by name through app.modules and check
 * where an incoming call ends up: a native ringing call, or an incoming event for JS. Each test
 * launches the activity with launch() and rings ids with ring(). It then reads the native ring
 * through ringing() and the JS events from jsEvents. tearDown runs cleanUp after every test.
 */
package unnamed

import android.os.Build
import android.provider.Settings
import expo.modules.rkmcalls.CallTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class RkmCallsModuleTest : CallTestSupport() {
  @After fun tearDown() = cleanUp()

  /**
   * The !! throws once no module host exists, which the first test shows is the case after the
   * launcher is destroyed.
   */
  private fun call(function: String, vararg args: Any?) = app.modules!!.call("RkmCalls", function, *args)

  @Test
  fun jsTakesCallsOnlyWhileReadyAndInTheForeground() {
    val launcher = launch()
    call("ready")
    // Being ready is not enough: while paused, c1 rings natively and JS hears nothing.
    launcher.pause()
    ring("c1")
    assertNotNull(ringing())
    assertTrue(jsEvents.isEmpty())
    // Ends c1's native ring so that the null check after c2 reflects only how c2 was routed.
    CallManager.endRinging(app)

    launcher.resume()
    ring("c2")
    assertNull(ringing())
    assertEquals(listOf("incoming {callId=c2}"), jsEvents)

    // Once the launcher finishes, the module and JS are gone, and calls ring natively again.
    launcher.get().finish()
    launcher.pause().stop().destroy()
    assertNull(app.modules)
    ring("c3")
    assertNotNull(ringing())
  }

  @Test
  fun hasAndDismissRingFollowTheRingingCall() {
    launch()
    ring("c1")
    assertEquals(true, call("has", "c1"))
    assertEquals(false, call("has", "c2"))
    // Dismissing an id that is not ringing leaves the ring in place; only the ringing call's own
    // id ends it.
    call("dismissRing", "c2")
    assertNotNull(ringing())
    call("dismissRing", "c1")
    assertNull(ringing())
    assertEquals(false, call("has", "c1"))

    ring("c2")
    // A null id dismisses whichever call is ringing.
    call("dismissRing", null)
    assertNull(ringing())
  }

  @Test
  fun showWhenLockedAppliesToTheCurrentActivity() {
    val activity = launch().get()
    call("setShowWhenLocked", true)
    assertTrue(shadowOf(activity).showWhenLocked)
    call("setShowWhenLocked", false)
    assertFalse(shadowOf(activity).showWhenLocked)
  }

  @Test
  fun fullScreenIntentPermissionAndItsSettings() {
    launch()
    // From Android 14 the notification manager answers (this host has not granted it) and the
    // settings screen opens; before 14 the permission always holds and there is nothing to open.
    assertEquals(false, call("canUseFullScreenIntent"))
    call("openFullScreenIntentSettings")
    // nextStartedActivity removes the intent it returns, so the null check at the end sees only
    // what the second settings call started.
    val settings = shadowOf(app).nextStartedActivity
    assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, settings.action)
    assertEquals("package:men.realkink.app", settings.dataString)

    // Forcing SDK_INT to 33 sends the same two module calls down the path for versions before
    // Android 14.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.TIRAMISU)
    assertEquals(true, call("canUseFullScreenIntent"))
    call("openFullScreenIntentSettings")
    assertNull(shadowOf(app).nextStartedActivity)
  }
}
