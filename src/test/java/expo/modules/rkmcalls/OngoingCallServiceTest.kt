/*
 * Checks the ongoing-call foreground service that JS starts through the RkmCalls module: its
 * notification, the call id it records, and how stopOngoing and hang-up stop it. Each test
 * launches the app first so the module exists and JS events are captured.
 */
package expo.modules.rkmcalls

import android.app.Notification
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OngoingCallServiceTest : CallTestSupport() {
  @After fun tearDown() = cleanUp()

  /** JS starts the ongoing call; the system then starts the service with the intent. */
  private fun startOngoing(): Notification {
    // Robolectric only records the service start, so the recorded intent is fed to a service built
    // here. The last argument, true, shows up as a video call in the notification.
    app.modules!!.call("RkmCalls", "startOngoing", "Ann", "c1", true)
    val intent = shadowOf(app).nextStartedService
    val service = shadowOf(Robolectric.buildService(OngoingCallService::class.java, intent).create().startCommand(0, 1).get())
    assertEquals(7302, service.lastForegroundNotificationId)
    return service.lastForegroundNotification
  }

  @Test
  fun startOngoingShowsTheCallAndStopOngoingStopsIt() {
    launch()
    val notification = startOngoing()
    assertEquals("rkm-call-ongoing", notification.channelId)
    assertEquals("Ann", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    assertEquals("Video call", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    assertTrue(notification.extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER))
    assertEquals("c1", OngoingCallService.currentCallId)

    app.modules!!.call("RkmCalls", "stopOngoing")
    assertEquals(OngoingCallService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
  }

  @Test
  fun hangUpStopsTheCallAndTellsJs() {
    launch()
    // The notification's single action is hang-up. Sending it and idling runs the receiver, which
    // clears the id, stops the service and tells JS.
    val hangUp = startOngoing().actions.single().actionIntent
    hangUp.send()
    idle()
    assertNull(OngoingCallService.currentCallId)
    assertEquals(OngoingCallService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    assertEquals(listOf("end {callId=c1, reason=hangup}"), jsEvents)

    // With no call recorded, hanging up tells JS nothing.
    app.sendBroadcast(Intent(app, CallActionReceiver::class.java).setAction(OngoingCallService.ACTION_HANG_UP))
    idle()
    assertEquals(1, jsEvents.size)
  }
}
