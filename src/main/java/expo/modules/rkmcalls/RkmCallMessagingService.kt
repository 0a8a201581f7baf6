/*
 * Intercepts call_ring and call_end data pushes before expo-notifications sees them, and drives
 * CallManager's shared activeCall and avatarBitmap state. A ring becomes a CallInfo and is either
 * handed to JS through CallEvents or rung natively when no JS listener exists. Ringing natively
 * means the avatar is downloaded, the ring channel is created once, an insistent call-style
 * notification is posted, and CallManager.ringFromBackground runs on its handler. An end push only
 * stops the ring and emits end when it matches the active call.
 */
package expo.modules.rkmcalls

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.net.Uri

import expo.modules.notifications.service.ExpoFirebaseMessagingService

import java.net.HttpURLConnection
import java.net.URL
import java.util.Objects

import men.realkink.app.R

import unnamed.CallEvents
import unnamed.CallInfo
import unnamed.CallManager
import unnamed.CallNotificationStyle
import unnamed.ChannelAlertApi
import unnamed.NotificationBuilder
import unnamed.NotificationChannelApi
import unnamed.PushMessage
import unnamed.RingChannelApi

/**
 * Extends the expo-notifications messaging service and handles only call
 * pushes; every other message is passed on to expo.
 *
 * "call_ring" -> incoming-call notification (Answer/Decline actions) with our
 * own incoming-call screen as its full-screen intent. "call_end" -> clears the
 * ring when it belongs to the ended call and tells JS.
 */
class RkmCallMessagingService : ExpoFirebaseMessagingService() {
  override fun onMessageReceived(message: PushMessage) {
    val data = message.data
    if (data["type"] == "call_ring") {
      // A ring without a call id is dropped and not passed on to expo.
      val call = data["call"] ?: return
      // Values arrive as strings. A missing or unparsable ring_seconds gives 30, and a missing or
      // unparsable rang_at, read as epoch seconds, gives the current time.
      val ringSeconds = (data["ring_seconds"] ?: "30").toLongOrNull() ?: 30L
      val rangAt = (data["rang_at"] ?: "").toLongOrNull()
        ?: (System.currentTimeMillis() / 1000)
      // Expiry example: rang_at 1000 and ring_seconds 30 give (1000 + 30 + 5) * 1000 = 1,035,000
      // ms.
      val info = CallInfo(
        callId = call,
        conversationId = data["conversation"],
        callerName = data["name"],
        avatarUrl = data["avatar"],
        video = data["video"] == "1",
        declineUrl = data["decline_url"],
        // ring_seconds plus a 5 s margin after the ring started
        expiresAtMillis = (rangAt + ringSeconds + 5) * 1000
      )

      // JS is listening: hand the ring to the app instead of ringing natively.
      if (CallEvents.hasListeners) {
        // This path returns before the expiry check and leaves activeCall and the notification
        // untouched.
        CallEvents.emit("incoming", mapOf("callId" to info.callId))
        return
      }
      if (System.currentTimeMillis() >= info.expiresAtMillis) return

      // Another call is already ringing: ignore this one.
      val active = CallManager.activeCall
      // A repeat push for the same call id passes this check and rebuilds the notification.
      if (active != null && active.callId != info.callId) return

      CallManager.activeCall = info
      var avatarBitmap: Bitmap? = null
      info.avatarUrl?.let { url ->
        try {
          // The avatar is fetched synchronously on this thread before the notification is posted,
          // with 3 s connect and read timeouts; any failure leaves it null.
          val conn = URL(url).openConnection() as HttpURLConnection
          conn.connectTimeout = 3000
          conn.readTimeout = 3000
          val decoded = conn.inputStream.use { BitmapFactory.decodeStream(it) }
          conn.disconnect()
          if (decoded != null) avatarBitmap = CallManager.prepareAvatar(decoded)
        } catch (_: Exception) {}
      }
      // Assigned even when null, so an avatar from an earlier call is not shown for this one.
      CallManager.avatarBitmap = avatarBitmap

        val nm = CallManager.notificationManager(applicationContext)
        // Android keeps a channel's sound and vibration once it is created, so these settings only
        // take effect the first time the channel is made.
        if (RingChannelApi.findChannel(nm) == null) {
          val ringtoneUri = Uri.parse("android.resource://${applicationContext.packageName}/${R.raw.rkm_call_ring}")
          NotificationChannelApi.checkAvailable()
          val channel = RingChannelApi.newChannel()
          RingChannelApi.configureChannel(channel)
          channel.setSound(
            ringtoneUri,
            AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
              .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
              .build()
          )
          ChannelAlertApi.configureAlerts(channel)
          // No initial delay, then 900 ms of vibration and a 1100 ms pause.
          channel.vibrationPattern = longArrayOf(0, 900, 1100)
          RingChannelApi.finalizeChannel(channel)
          nm.createNotificationChannel(channel)
        }

        // Content tap and full screen open the incoming-call screen, Answer opens
        // it with the answer action, Decline goes to the receiver.
        val fullScreenPi = PendingIntent.getActivity(
          applicationContext, 1,
          Intent(applicationContext, IncomingCallActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val answerPi = PendingIntent.getActivity(
          applicationContext, 2,
          Intent(applicationContext, IncomingCallActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("rkm_call_action", "answer"),
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val declinePi = PendingIntent.getBroadcast(
          applicationContext, 3,
          Intent(applicationContext, CallActionReceiver::class.java)
            .setAction("expo.modules.rkmcalls.DECLINE"),
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationBuilder(applicationContext, "rkm-calls")
        builder.notification.icon =
          applicationContext.resources.getIdentifier("notification_icon", "drawable", applicationContext.packageName).let {
            if (it != 0) it else applicationContext.applicationInfo.icon
          }
        builder.contentTitle = NotificationBuilder.limitLength(info.callerName ?: "Nimbus call")
        builder.contentText =
          NotificationBuilder.limitLength(if (info.video) "Incoming video call" else "Incoming voice call")
        builder.category = Notification.CATEGORY_CALL
        builder.priority = Notification.PRIORITY_MAX
        builder.visibility = Notification.VISIBILITY_PUBLIC
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true)
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, false)
        builder.contentIntent = fullScreenPi
        builder.fullScreenIntent = fullScreenPi
        builder.setFlag(Notification.FLAG_HIGH_PRIORITY, true)
        // Times out when the ring expires, but at least 1 s from now: with expiry at 1,035,000 ms
        // and now at 1,020,000 ms, it is 15,000 ms.
        builder.timeoutAfter = (info.expiresAtMillis - System.currentTimeMillis()).coerceAtLeast(1000L)

        // Incoming call style with Decline and Answer buttons.
        val person = CallManager.callerPerson(
          applicationContext,
          info.callerName ?: "Nimbus call"
        )
        Objects.requireNonNull(declinePi, "declineIntent is required")
        Objects.requireNonNull(answerPi, "answerIntent is required")
        val style = CallNotificationStyle(1, person, null, declinePi, answerPi)
        style.isVideo = info.video
        builder.setStyle(style)

        val notif = builder.build()
        // FLAG_INSISTENT is added to the built notification so the ringtone repeats until the
        // notification is canceled or opened.
        notif.flags = notif.flags or Notification.FLAG_INSISTENT
        nm.notify(7301, notif)

        // ringFromBackground is posted to CallManager's handler rather than run on this thread.
        CallManager.handler.post {
          CallManager.ringFromBackground(info, applicationContext)
        }

        // Call pushes are not passed on to expo-notifications.
        return
    } else if (data["type"] == "call_end") {
      // Stop ringing when the push is for the call that is ringing here, and
      // pass the server's reason on to JS.
      val endedCall = data["call"] ?: return
      val reason = data["reason"] ?: "ended"
      val active = CallManager.activeCall
      val activeCallId = active?.callId
      // With no active call the ids never match, since endedCall is non-null, so nothing is
      // emitted.
      if (activeCallId == endedCall) {
        CallManager.endRinging(applicationContext)
        CallEvents.emit("end", mapOf("callId" to endedCall, "reason" to reason))
      }
      return
    }
    super.onMessageReceived(message)
  }
}
