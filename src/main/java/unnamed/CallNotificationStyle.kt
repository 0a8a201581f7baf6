package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.app.Person
import android.os.Build

/**
 * The call style of a notification: type 1 is an incoming call with Decline and Answer, type 2 an
 * ongoing call with Hang up. From S it is the platform's call style; before S, plain buttons.
 */
class CallNotificationStyle(
  private val callType: Int,
  private val person: Person,
  private val hangUpIntent: PendingIntent?,
  private val declineIntent: PendingIntent?,
  private val answerIntent: PendingIntent?
) {
  var isVideo = false

  fun applyTo(builder: Notification.Builder) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      val style = if (callType == INCOMING) {
        Notification.CallStyle.forIncomingCall(person, declineIntent!!, answerIntent!!)
      } else {
        Notification.CallStyle.forOngoingCall(person, hangUpIntent!!)
      }
      builder.setStyle(style.setIsVideo(isVideo))
    } else if (callType == INCOMING) {
      builder.addAction(Notification.Action.Builder(null, "Decline", declineIntent).build())
      builder.addAction(Notification.Action.Builder(null, "Answer", answerIntent).build())
    } else {
      builder.addAction(Notification.Action.Builder(null, "Hang up", hangUpIntent).build())
    }
  }

  private companion object {
    const val INCOMING = 1
  }
}
