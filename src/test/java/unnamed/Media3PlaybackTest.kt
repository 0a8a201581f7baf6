/*
 * Checks the playback glue around a media session under Robolectric. It covers the connection
 * callback that grants commands and custom actions according to what the player can do, and
 * controller identity. It also covers session clearing, property updates to a listener,
 * noisy-audio and DRM events that reach their targets only once the main looper runs, and
 * video-graph loading. FakePlayer records each player call by name, so the tests compare that
 * list.
 */
package unnamed

import android.content.Intent
import android.media.AudioManager
import android.media.MediaDrm
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import expo.modules.audio.service.AudioControlsService
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Media3PlaybackTest {
  /**
   * next and previous fix what hasNextItem and hasPreviousItem report; every other action is only
   * logged in calls.
   */
  class FakePlayer(private val next: Boolean, private val previous: Boolean) : Player {
    val calls = ArrayList<String>()
    override fun hasNextItem() = next
    override fun seekToNextItem() { calls.add("next") }
    override fun hasPreviousItem() = previous
    override fun seekToPreviousItem() { calls.add("previous") }
    override fun seekBack() { calls.add("back") }
    override fun seekForward() { calls.add("forward") }
    override fun pause() { calls.add("pause") }
  }

  /**
   * A controller identified by package and uid with no callback; the equality test compares other
   * controllers against it.
   */
  private val controller = ControllerInfo(RemoteUser(RemoteUserInfo("com.example.remote", 1000)), 1, 3, true, null, Bundle.EMPTY)

  /**
   * Wraps a fresh AudioControlsService holding the given player, possibly null, in a ValueHolder,
   * which is what onConnect and onCustomAction are called on.
   */
  private fun callbackFor(player: Player?) = ValueHolder(AudioControlsService().apply { this.player = player })

  @Test fun sessionGrantsCommandsForTheControllerAndRunsCustomActions() {
    val session = Session("audio", null)
    val full = callbackFor(FakePlayer(next = true, previous = true)).onConnect(session, controller)
    assertTrue(full.accepted)
    // With both neighbours present, command codes 5 through 9 plus 11 and 12 are granted,
    // alongside four custom actions.
    assertTrue(listOf(5, 6, 7, 8, 9, 11, 12).all { full.capabilities.contains(it) })
    assertEquals(
      setOf("expo.modules.audio.action.SEEK_BACKWARD", "expo.modules.audio.action.SEEK_FORWARD",
        "expo.modules.audio.action.PREVIOUS_TRACK", "expo.modules.audio.action.NEXT_TRACK"),
      full.actions.actions.map { it.command }.toSet())

    val bare = callbackFor(null).onConnect(session, controller)
    assertTrue(bare.accepted)
    // With no player, codes 6 and 8 are withheld and only two of the four custom actions are
    // offered.
    assertFalse(bare.capabilities.contains(6) || bare.capabilities.contains(8))
    assertEquals(2, bare.actions.actions.size)

    // A player failing while asked rejects the controller with nothing granted.
    val failing = object : Player by FakePlayer(false, false) {
      // Only hasPreviousItem throws; delegation keeps every other member from FakePlayer.
      override fun hasPreviousItem(): Boolean = throw IllegalStateException("released")
    }
    val rejected = callbackFor(failing).onConnect(session, controller)
    assertFalse(rejected.accepted)
    assertTrue(rejected.capabilities.flags.isEmpty() && rejected.actions.actions.isEmpty())

    val player = FakePlayer(next = true, previous = false)
    val callback = callbackFor(player)
    // The player has a next item but no previous one, so PREVIOUS_TRACK records nothing, yet all
    // four calls still report result code 0.
    for (command in listOf("SEEK_FORWARD", "NEXT_TRACK", "SEEK_BACKWARD", "PREVIOUS_TRACK")) {
      val result = callback.onCustomAction(session, controller, ActionDescriptor("expo.modules.audio.action.$command", Bundle.EMPTY), Bundle.EMPTY)
      assertEquals(0, (result.get() as CommandResult).resultCode)
    }
    assertEquals(listOf("forward", "next", "back"), player.calls)
    val unknown = callback.onCustomAction(session, controller, ActionDescriptor("other", Bundle.EMPTY), Bundle.EMPTY)
    // A command outside the four known actions gets result code -6.
    assertEquals(-6, (unknown.get() as CommandResult).resultCode)
  }

  @Test fun controllersAreEqualByCallbackElseByRemoteUser() {
    val same = ControllerInfo(RemoteUser(RemoteUserInfo("com.example.remote", 1000)), 2, 4, false, null, Bundle.EMPTY)
    // Without callbacks, equality and hashCode look only at the remote user's package and uid; the
    // differing ints, flag and extras are ignored.
    assertEquals(controller, same)
    assertEquals(controller.hashCode(), same.hashCode())
    assertEquals("ControllerInfo {pkg=com.example.remote, uid=1000}", controller.toString())
    val callback = object : ControllerCallback {}
    val withCallback = ControllerInfo(controller.remoteInfo, 1, 3, true, callback, Bundle.EMPTY)
    // Once a callback is present it decides equality: the controller with a callback differs from
    // the one without, and two sharing a callback are equal even for different remote users.
    assertNotEquals(controller, withCallback)
    assertEquals(withCallback, ControllerInfo(RemoteUser(RemoteUserInfo("other", 1)), 1, 3, true, callback, Bundle.EMPTY))
    assertFalse(controller.equals(null))
  }

  @Test fun sessionHolderClearsItsSession() {
    val holder = SessionHolder()
    holder.slot.value = SessionState().apply { set(Session("audio", null)) }
    holder.clearSession()
    // The slot still holds a SessionState; only the session inside it becomes null.
    assertNull((holder.slot.value as SessionState).session)
  }

  @Test fun propertyUpdaterHandsEachKindItsField() {
    val state = PlayerState().apply {
      z = "playing"; r = CueGroup(listOf("cue")); t = 640; u = 480; A = "other"
    }
    val seen = ArrayList<Any?>()
    val listener = object : PlayerListener {
      override fun d(value: Any?) { seen.add(value) }
      override fun v(value: Any?) { seen.add(value) }
      override fun J(value: Any?) { seen.add(value) }
      override fun p(width: Any?, height: Any?) { seen.add(width to height) }
      override fun k(value: Any?) { seen.add(value) }
    }
    // Each kind forwards one field: 0 the z state, 9 the cue list inside r, 10 the CueGroup r
    // itself, 12 t and u as a width and height pair, and both 21 and -1 the A value.
    for (kind in listOf(0, 9, 10, 12, 21, -1)) PlayerPropertyUpdater(state, kind).invoke(listener)
    assertEquals(listOf("playing", listOf("cue"), state.r, 640 to 480, "other", "other"), seen)
  }

  @Test fun noisyAudioPausesThePlayer() {
    val player = FakePlayer(false, false)
    val receiver = NoisyAudioReceiver(AudioFocusHelper(), CallbackPoster(Looper.getMainLooper()), PlaybackEvents(player))
    val context = RuntimeEnvironment.getApplication()
    // A headset-plug broadcast is ignored; only the becoming-noisy one leads to a pause.
    receiver.onReceive(context, Intent(Intent.ACTION_HEADSET_PLUG))
    receiver.onReceive(context, Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
    // The pause is posted to the main looper, so nothing reaches the player until that looper is
    // idled.
    assertTrue(player.calls.isEmpty())
    ShadowLooper.idleMainLooper()
    assertEquals(listOf("pause"), player.calls)
  }

  @Test fun drmEventsGoToTheSessionManagersHandler() {
    val messages = ArrayList<Pair<Int, Any?>>()
    val handler = object : Handler(Looper.getMainLooper()) {
      override fun handleMessage(msg: Message) { messages.add(msg.what to msg.obj) }
    }
    val sessionId = byteArrayOf(1, 2)
    val drm = MediaDrm(UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e"))
    // Event type 3 becomes the message's what and the session id its obj, delivered through the
    // handler's looper.
    DrmEventForwarder(MediaDrmWrapper(), DrmEventListener(DrmSessionController(handler))).onEvent(drm, sessionId, 3, 0, null)
    ShadowLooper.idleMainLooper()
    assertEquals(listOf(3 to sessionId), messages)
    drm.close()
    try {
      // With no handler to post to, forwarding throws NullPointerException.
      DrmEventForwarder(MediaDrmWrapper(), DrmEventListener(DrmSessionController(null))).onEvent(drm, sessionId, 1, 0, null)
      throw AssertionError("no handler accepted")
    } catch (expected: NullPointerException) {}
  }

  @Test fun videoGraphLoaderMakesTheGraphFromItsFactory() {
    val loader = SingleInputVideoGraphLoader()
    loader.loadGraph()
    // One loadGraph call asks the factory for exactly one graph.
    assertEquals(1, loader.factory.created)
  }
}
