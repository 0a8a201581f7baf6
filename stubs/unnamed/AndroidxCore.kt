/*
 * Stand-in for androidx.core (not served here as a plain jar): the compat helpers the code reaches.
 */
package unnamed

import android.content.Context
import android.os.UserManager

object ContextChecks {
  /** Whether the user is unlocked, so that the app's storage can be read. */
  @JvmStatic fun isReady(context: Context): Boolean = context.getSystemService(UserManager::class.java)!!.isUserUnlocked
}
