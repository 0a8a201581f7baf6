/*
 * Stand-in for expo-location's background session options (not served here): the options of the
 * last background session, kept in the app's preferences so that it can be restarted.
 */
package expo.modules.location.next.locationForegroundService

import android.content.Context

class BackgroundSessionOptions(@JvmField val accuracy: Int, @JvmField val intervalMillis: Long) {
  fun save(context: Context) =
    prefs(context).edit().putInt("accuracy", accuracy).putLong("interval", intervalMillis).apply()

  companion object {
    private fun prefs(context: Context) = context.getSharedPreferences("expo.location.background", Context.MODE_PRIVATE)

    /** The stored options, or null when no session was started. */
    @JvmStatic fun load(context: Context): BackgroundSessionOptions? {
      val prefs = prefs(context)
      if (!prefs.contains("accuracy")) return null
      return BackgroundSessionOptions(prefs.getInt("accuracy", 0), prefs.getLong("interval", 0))
    }
  }
}
