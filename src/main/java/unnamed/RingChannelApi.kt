package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager

/** The channel of the ringing notification; the messaging service adds its sound and vibration. */
object RingChannelApi {
  private const val ID = "rkm-calls"

  fun findChannel(manager: NotificationManager): NotificationChannel? = manager.getNotificationChannel(ID)

  fun newChannel(): NotificationChannel = NotificationChannel(ID, "Incoming calls", NotificationManager.IMPORTANCE_HIGH)

  fun configureChannel(channel: NotificationChannel) {
    channel.description = "Rings for incoming calls"
  }

  /** The caller shows on the lock screen. */
  fun finalizeChannel(channel: NotificationChannel) {
    channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
  }
}
