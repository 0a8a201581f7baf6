/*
 * Routes the call notification broadcasts by their action. Decline is left to CallManager. Hang-up
 * takes the call id that OngoingCallService recorded, clears it, stops that service, and emits an
 * end event with reason hangup only if an id was recorded.
 */
package expo.modules.rkmcalls

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import unnamed.CallEvents
import unnamed.CallManager

/**
 * Handles the call notification actions: declining a ringing call and hanging
 * up an ongoing one.
 */
class CallActionReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // Any other action is ignored.
    when (intent.action) {
      "expo.modules.rkmcalls.DECLINE" -> CallManager.decline(context)
      OngoingCallService.ACTION_HANG_UP -> {
        // Read and clear the current call id before stopping the service, then
        // tell JS that the call was hung up.
        val callId = OngoingCallService.currentCallId
        OngoingCallService.currentCallId = null
        context.stopService(Intent(context, OngoingCallService::class.java))
        if (callId != null) CallEvents.emit("end", mapOf("callId" to callId, "reason" to "hangup"))
      }
    }
  }
}
