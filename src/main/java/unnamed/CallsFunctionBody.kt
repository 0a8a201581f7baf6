package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import expo.modules.rkmcalls.OngoingCallService

/**
 * The calls module's bodies that need the module: 0 startOngoing(name, callId, video),
 * 1 setShowWhenLocked(flag), 2 dismissRing(callId), 3 stopOngoing(), 4 canUseFullScreenIntent(),
 * 5 openFullScreenIntentSettings(), 6 the launcher's new intent.
 */
class CallsFunctionBody(private val module: RkmCallsModule, private val kind: Int) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? {
    if (kind == 6) {
      RkmCallsModule.handleCallIntent(module, value as Intent)
      return null
    }
    val args = value as Array<*>
    val context = RkmCallsModule.getReactContext(module) ?: return null
    when (kind) {
      0 -> {
        val intent = Intent(context, OngoingCallService::class.java)
          .putExtra(OngoingCallService.EXTRA_CALL_NAME, args[0] as String)
          .putExtra(OngoingCallService.EXTRA_CALL_ID, args[1] as String)
          .putExtra(OngoingCallService.EXTRA_CALL_VIDEO, args[2] as Boolean)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          context.startForegroundService(intent)
        } else {
          context.startService(intent)
        }
      }
      1 -> {
        val activity = context.currentActivity ?: return null
        activity.runOnUiThread { KeyguardHelper.showWhenLocked(activity, args[0] as Boolean) }
      }
      2 -> {
        // Without a call id, or with the ringing call's id, the ring ends.
        val callId = args[0] as String?
        if (callId == null || callId == CallManager.activeCall?.callId) CallManager.endRinging(context)
      }
      3 -> context.stopService(Intent(context, OngoingCallService::class.java))
      4 -> return Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
        CallManager.notificationManager(context).canUseFullScreenIntent()
      else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        // The permission is granted by default below 14, so there is no setting to open.
        context.startActivity(
          Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
      }
    }
    return null
  }
}
