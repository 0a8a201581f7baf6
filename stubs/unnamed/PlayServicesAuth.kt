/*
 * Stand-in for Play services' sign-in storage (not here): the saved sign-in values in the app's
 * preferences, read and cleared under one lock. No account is signed in here.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.ReentrantLock

class SignInStorage private constructor(context: Context) {
  @JvmField val lock = ReentrantLock()
  @JvmField val preferences: SharedPreferences =
    context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)
  private val values = HashMap<String, String?>()

  /** Reads the saved values again. */
  fun refresh() {
    lock.lock()
    try {
      values.clear()
      for ((key, value) in preferences.all) values[key] = value as? String
    } finally {
      lock.unlock()
    }
  }

  fun read(key: String): String? {
    lock.lock()
    try {
      return values[key] ?: preferences.getString(key, null)
    } finally {
      lock.unlock()
    }
  }

  companion object {
    private var instance: SignInStorage? = null

    @JvmStatic
    @Synchronized
    fun getInstance(context: Context) = instance ?: SignInStorage(context.applicationContext).also { instance = it }

    /** keyFor("googleSignInOptions", "id") gives "googleSignInOptions:id". */
    @JvmStatic fun keyFor(prefix: String, name: String?) = "$prefix:$name"
  }
}
