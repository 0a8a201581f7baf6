package unnamed

import android.app.Notification
import android.app.Service
import android.os.Build

object ForegroundServiceHelper {
  /** Promotes [service] to the foreground; the service types are passed from Q on. */
  fun startForeground(service: Service, id: Int, notification: Notification, type: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      service.startForeground(id, notification, type)
    } else {
      service.startForeground(id, notification)
    }
  }
}
