/*
 * Drives the incoming-call screen through its labels. Each test rings through CallTestSupport,
 * opens IncomingCallActivity, taps a button by its text, and then checks the ringing notification,
 * the request the loopback server received and any activity started. Views are found by text or
 * content description. The notification's own Answer and Decline actions are also checked, since
 * they reach the same handling without the screen.
 */
package expo.modules.rkmcalls

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import men.realkink.app.MainActivity
import org.junit.After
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
class IncomingCallActivityTest : CallTestSupport() {
  @After fun tearDown() = cleanUp()

  private fun screen(): IncomingCallActivity = Robolectric.buildActivity(IncomingCallActivity::class.java).setup().get()

  private fun IncomingCallActivity.views(text: String): List<View> = ArrayList<View>().also {
    window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT or View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
  }

  /**
   * Pre-order walk of a view and all its descendants, built lazily so a search stops at the first
   * match.
   */
  private fun View.tree(): Sequence<View> = sequenceOf(this) +
    ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).tree() } } ?: emptySequence())

  /**
   * A label can also sit on a plain text view, so only the first clickable match is clicked; with
   * no clickable match, first throws.
   */
  private fun IncomingCallActivity.tap(label: String) = views(label).first { it.isClickable }.performClick()

  @Test
  fun showsTheCaller() {
    ring("c1", "avatar" to "$base/a.png", "conversation" to "conv1")
    val screen = screen()
    assertEquals("GET /a.png", nextRequest())
    assertTrue(screen.views("Ann").any { it is TextView })
    assertTrue(screen.views("Incoming video call").isNotEmpty())
    assertTrue(screen.views("Reply with a message").isNotEmpty())
    // The avatar is told apart from other images by clipToOutline, and a drawable on it shows the
    // fetched image was set.
    val avatar = screen.window.decorView.tree().filterIsInstance<ImageView>().first { it.clipToOutline }
    assertNotNull(avatar.drawable)
  }

  @Test
  fun voiceCallWithoutConversationOffersNoReply() {
    // Without video and conversation extras the call is a voice call, and the reply button is
    // absent.
    push("type" to "call_ring", "call" to "c1", "name" to "Ann")
    val screen = screen()
    assertTrue(screen.views("Incoming voice call").isNotEmpty())
    assertTrue(screen.views("Reply with a message").isEmpty())
  }

  @Test
  fun closesAtOnceWithoutARingingCall() {
    assertTrue(screen().isFinishing)
  }

  @Test
  fun declineStopsTheRingAndTellsTheServer() {
    ring("c1", "decline_url" to "$base/calls/c1/decline")
    val screen = screen()
    screen.tap("Decline")
    assertNull(ringing())
    assertTrue(screen.isFinishing)
    assertEquals("POST /calls/c1/decline", nextRequest())
    assertNull(shadowOf(app).nextStartedActivity)
  }

  @Test
  fun answerOpensTheAppWhichTellsJs() {
    val launcher = launch()
    ring("c1")
    val screen = screen()
    screen.tap("Answer")
    assertNull(ringing())
    assertTrue(screen.isFinishing)
    val open = shadowOf(app).nextStartedActivity
    assertEquals(MainActivity::class.java.name, open.component!!.className)
    // Launched before the ring, the running launcher receives the answer intent through newIntent
    // and tells JS at once.
    launcher.newIntent(open)
    assertEquals(listOf("answer {callId=c1}"), jsEvents)
    // The extras are consumed: the same intent handled again sends nothing.
    launcher.newIntent(open)
    assertEquals(1, jsEvents.size)
  }

  @Test
  fun answerStartsTheAppWhichTellsJsOnceReady() {
    ring("c1")
    screen().tap("Answer")
    val open = shadowOf(app).nextStartedActivity
    // Here the launcher starts from the answer intent. JS hears of the answer only once the
    // RkmCalls module reports ready, and a second ready or the same intent again adds nothing.
    val launcher = Robolectric.buildActivity(MainActivity::class.java, open).setup()
    app.modules!!.jsListener = { _, event, body -> jsEvents.add("$event $body") }
    assertTrue(jsEvents.isEmpty())
    app.modules!!.call("RkmCalls", "ready")
    assertEquals(listOf("answer {callId=c1}"), jsEvents)
    app.modules!!.call("RkmCalls", "ready")
    launcher.newIntent(launcher.get().intent)
    assertEquals(1, jsEvents.size)

    // Started by Reply, the launcher sends nothing.
    launcher.get().finish()
    launcher.pause().stop().destroy()
    jsEvents.clear()
    val reply = CallManager.openAppIntent(app, "reply", "c2")
    Robolectric.buildActivity(MainActivity::class.java, reply).setup()
    app.modules!!.jsListener = { _, event, body -> jsEvents.add("$event $body") }
    app.modules!!.call("RkmCalls", "ready")
    assertTrue(jsEvents.isEmpty())
  }

  @Test
  fun replyDeclinesAndOpensTheApp() {
    ring("c1", "conversation" to "conv1", "decline_url" to "$base/decline")
    screen().tap("Reply with a message")
    assertNull(ringing())
    assertEquals("POST /decline", nextRequest())
    assertEquals("reply", shadowOf(app).nextStartedActivity.getStringExtra("rkm_call_action"))
  }

  @Test
  fun notificationAnswerAnswersWithoutTheScreen() {
    ring("c1")
    // actions[1] of the ringing notification is Answer; its saved intent opens the screen, which
    // finishes without showing its buttons.
    val answer = shadowOf(ringing()!!.actions[1].actionIntent).savedIntent
    val screen = Robolectric.buildActivity(IncomingCallActivity::class.java, answer).setup().get()
    assertTrue(screen.isFinishing)
    assertTrue(screen.views("Answer").isEmpty())
    assertNull(ringing())
    assertEquals("answer", shadowOf(app).nextStartedActivity.getStringExtra("rkm_call_action"))
  }

  @Test
  fun notificationDeclineReachesTheReceiver() {
    ring("c1", "decline_url" to "$base/decline")
    // actions[0] is Decline, sent as a broadcast; idle runs the receiver on the main looper before
    // the checks.
    ringing()!!.actions[0].actionIntent.send()
    idle()
    assertNull(ringing())
    assertEquals("POST /decline", nextRequest())
    assertNull(shadowOf(app).nextStartedActivity)
  }
}
