/*
 * Checks how data pushes reach the app. A call_ring posts the ringing notification when JS isn't
 * listening, goes only to JS once RkmCalls is ready, and is dropped when it can't ring. A call_end
 * for the ringing call stops it everywhere, and other push types are handed to the Expo
 * notifications service. Each push runs through RkmCallMessagingService the way
 * CallTestSupport.push delivers it.
 */
package expo.modules.rkmcalls

import android.app.Notification
import android.app.NotificationManager
import expo.modules.notifications.service.ExpoFirebaseMessagingService
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CallManager

@RunWith(RobolectricTestRunner::class)
class RkmCallMessagingServiceTest : CallTestSupport() {
  @After fun tearDown() = cleanUp()

  @Test
  fun ringWithoutJsShowsTheCallUntilItExpires() {
    ring("c1", "avatar" to "$base/avatar.png", "ring_seconds" to "20")

    val channel = CallManager.notificationManager(app).getNotificationChannel("rkm-calls")
    assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
    assertTrue(channel.sound.toString().startsWith("android.resource://men.realkink.app/"))
    assertArrayEquals(longArrayOf(0, 900, 1100), channel.vibrationPattern)

    val notification = ringing()!!
    assertEquals("Ann", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    assertEquals("Incoming video call", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    assertTrue(notification.flags and Notification.FLAG_INSISTENT != 0)
    // Actions come in the order decline, answer: decline carries the DECLINE action, and answer
    // carries rkm_call_action.
    val (decline, answer) = notification.actions.map { shadowOf(it.actionIntent).savedIntent }
    assertEquals("expo.modules.rkmcalls.DECLINE", decline.action)
    assertEquals("answer", answer.getStringExtra("rkm_call_action"))
    val screen = shadowOf(notification.fullScreenIntent).savedIntent
    assertEquals(IncomingCallActivity::class.java.name, screen.component!!.className)
    assertEquals("GET /avatar.png", nextRequest())
    assertNotNull(CallManager.avatarBitmap)

    // ringFromBackground ends the ring when it expires.
    idle()
    // 26 seconds is past the 20 given in ring_seconds, so the delayed end has run.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(26))
    assertNull(ringing())
    assertNull(CallManager.activeCall)
  }

  @Test
  fun ringWhileJsListensOnlyTellsJs() {
    launch()
    app.modules!!.call("RkmCalls", "ready")
    ring("c1")
    assertEquals(listOf("incoming {callId=c1}"), jsEvents)
    assertNull(ringing())
    assertNull(CallManager.activeCall)
  }

  @Test
  fun ringsThatCannotRingAreDropped() {
    push("type" to "call_ring", "name" to "No id")
    // A ring with no call id and one whose rang_at lies far in the past neither ring nor reach
    // Expo.
    push("type" to "call_ring", "call" to "old", "rang_at" to "1000")
    assertNull(ringing())
    assertTrue(ExpoFirebaseMessagingService.received.none { it.data["type"] == "call_ring" })

    ring("c1")
    // A second ring while c1 rings is ignored: c1 stays the active call, and its caller's name
    // stays on the notification.
    ring("c2", "name" to "Bob")
    assertEquals("c1", CallManager.activeCall!!.callId)
    assertEquals("Ann", ringing()!!.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
  }

  @Test
  fun endOfTheRingingCallStopsItAndTellsJs() {
    ring("c1")
    val screen = Robolectric.buildActivity(IncomingCallActivity::class.java).setup().get()
    launch()

    // An end for a call other than the ringing one changes nothing and tells JS nothing.
    push("type" to "call_end", "call" to "other")
    assertNotNull(ringing())
    assertTrue(jsEvents.isEmpty())

    push("type" to "call_end", "call" to "c1", "reason" to "cancelled")
    assertNull(ringing())
    assertTrue(screen.isFinishing)
    assertEquals(listOf("end {callId=c1, reason=cancelled}"), jsEvents)
  }

  @Test
  fun otherPushesGoToExpoNotifications() {
    push("type" to "message", "body" to "hi")
    // Expo's service records each push it receives, and the last one is this message with its data
    // unchanged.
    assertEquals(mapOf("type" to "message", "body" to "hi"), ExpoFirebaseMessagingService.received.last().data)
    assertNull(ringing())
  }
}
