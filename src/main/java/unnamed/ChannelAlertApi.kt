package unnamed

import android.app.NotificationChannel

object ChannelAlertApi {
  fun configureAlerts(channel: NotificationChannel) {
    channel.enableVibration(true)
  }
}
