package unnamed

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/** Shows an activity over the lock screen and turns the screen on, on every API level. */
object KeyguardHelper {
  fun showWhenLocked(activity: Activity, show: Boolean = true) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      activity.setShowWhenLocked(show)
    } else if (show) {
      activity.window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    } else {
      activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }
  }

  fun turnScreenOn(activity: Activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      activity.setTurnScreenOn(true)
    } else {
      activity.window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
    }
  }
}
