package unnamed

import android.os.Build

object NotificationChannelApi {
  /** Notification channels exist from Android 8.0 (O). */
  fun checkAvailable() {
    check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { "Notification channels need Android 8.0" }
  }
}
