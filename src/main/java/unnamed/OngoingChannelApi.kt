package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager

/** The channel of the ongoing-call notification: silent, it only shows the call. */
object OngoingChannelApi {
  private const val ID = "rkm-call-ongoing"

  fun findChannel(manager: NotificationManager): NotificationChannel? = manager.getNotificationChannel(ID)

  fun newChannel(): NotificationChannel = NotificationChannel(ID, "Ongoing call", NotificationManager.IMPORTANCE_LOW)
}
