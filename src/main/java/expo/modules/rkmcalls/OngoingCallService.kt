/*
 * Runs as a foreground service for the length of a call and keeps a call-style notification with
 * an elapsed-time chronometer. Each start reads the name, video flag and call id from the intent
 * extras and records the id in currentCallId. It then makes sure the ongoing channel exists and
 * promotes itself to the foreground. Hang up is a broadcast to CallActionReceiver, which clears
 * the id and stops the service.
 */
package expo.modules.rkmcalls

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import java.util.Objects

import unnamed.CallManager
import unnamed.CallNotificationStyle
import unnamed.ForegroundServiceHelper
import unnamed.NotificationBuilder
import unnamed.NotificationChannelApi
import unnamed.OngoingChannelApi

/**
 * Foreground service kept running during a call, with an ongoing call-style
 * notification that reopens the call and offers a Hang up action.
 */
class OngoingCallService : Service() {
  companion object {
    const val EXTRA_CALL_NAME = "rkm_call_name"
    const val EXTRA_CALL_VIDEO = "rkm_call_video"
    const val EXTRA_CALL_ID = "rkm_call_id"
    const val ACTION_HANG_UP = "expo.modules.rkmcalls.HANG_UP"

    // The call this service was started for; read and cleared by
    // CallActionReceiver when the call is hung up from the notification.
    @Volatile
    var currentCallId: String? = null

    /**
     * Notification id of the ongoing call notification, distinct from the 7301 used for the
     * ringing notification.
     */
    private const val ONGOING_ID = 7302
  }

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onDestroy() {
    currentCallId = null
    super.onDestroy()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // Missing extras fall back to the default title, a voice call and a null call id.
    val name = intent?.getStringExtra(EXTRA_CALL_NAME) ?: "Nimbus call"
    val isVideo = intent?.getBooleanExtra(EXTRA_CALL_VIDEO, false) ?: false
    val callId = intent?.getStringExtra(EXTRA_CALL_ID)
    currentCallId = callId

    // Tapping the notification opens the app on the call.
    val openPi = PendingIntent.getActivity(
      this,
      10,
      CallManager.openAppIntent(this, "open", callId ?: ""),
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // The Hang up action goes to the receiver, which stops this service and
    // tells JS that the call ended.
    val hangUpPi = PendingIntent.getBroadcast(
      this,
      11,
      Intent(this, CallActionReceiver::class.java).setAction(ACTION_HANG_UP),
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val manager = CallManager.notificationManager(this)
    // The channel is only created when missing, so a channel created earlier keeps its settings.
    if (OngoingChannelApi.findChannel(manager) == null) {
      NotificationChannelApi.checkAvailable()
      manager.createNotificationChannel(OngoingChannelApi.newChannel())
    }

    val builder = NotificationBuilder(this, "rkm-call-ongoing")
    builder.notification.icon =
      resources.getIdentifier("notification_icon", "drawable", packageName).let {
        // getIdentifier returns 0 when the drawable is absent, and in that case the app icon is
        // used.
        if (it != 0) it else applicationInfo.icon
      }
    builder.contentTitle = NotificationBuilder.limitLength(name)
    builder.contentText = NotificationBuilder.limitLength(if (isVideo) "Video call" else "Voice call")
    builder.category = Notification.CATEGORY_CALL
    builder.setFlag(Notification.FLAG_ONGOING_EVENT, true)
    builder.usesChronometer = true
    builder.contentIntent = openPi

    // Ongoing call style with only the Hang up button.
    val person = CallManager.callerPerson(this, name)
    Objects.requireNonNull(hangUpPi, "hangUpIntent is required")
    val style = CallNotificationStyle(2, person, hangUpPi, null, null)
    style.isVideo = isVideo
    builder.setStyle(style)

    val notification = builder.build()

    // From R upward the type declares phone call and microphone use, plus camera for video; below
    // R no type is passed.
    val serviceType =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL or
          ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or
          (if (isVideo) ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA else 0)
      } else {
        0
      }
    try {
      ForegroundServiceHelper.startForeground(
        this,
        ONGOING_ID,
        notification,
        serviceType
      )
    } catch (e: Exception) {
      // The retry passes only the phone call type from Q upward, and 0 below Q.
      try {
        // Retry with the phone call type alone if the media types are refused.
        ForegroundServiceHelper.startForeground(
          this,
          ONGOING_ID,
          notification,
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
          } else {
            0
          }
        )
      } catch (_: Exception) {
        // If both attempts throw, the service stops itself rather than run without being in the
        // foreground.
        stopSelf()
      }
    }

    // If the system kills the service, it is not restarted.
    return START_NOT_STICKY
  }
}
