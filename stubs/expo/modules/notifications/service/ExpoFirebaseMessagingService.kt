/*
 * Stand-in for expo-notifications' messaging service (a Firebase messaging service), which is not
 * here. The system starts it with each push as an intent (action com.google.firebase.MESSAGING_EVENT);
 * it hands the push to onMessageReceived. The pushes that reach its own onMessageReceived, the ones
 * expo-notifications would show or pass to JS, are kept in [received].
 */
package expo.modules.notifications.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import unnamed.PushMessage

open class ExpoFirebaseMessagingService : Service() {
  override fun onBind(intent: Intent?): IBinder? = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    intent?.extras?.let { onMessageReceived(PushMessage(it)) }
    stopSelf(startId)
    return START_NOT_STICKY
  }

  open fun onMessageReceived(message: PushMessage) {
    received.add(message)
  }

  companion object {
    val received = mutableListOf<PushMessage>()
  }
}
