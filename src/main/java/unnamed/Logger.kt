package unnamed

import android.util.Log

/** The tree's log: what it is told is written to Android's log, and nothing is thrown. */
open class Logger {
  companion object {
    private const val TAG = "unnamed"

    @JvmStatic fun log(message: String) {
      Log.i(TAG, message)
    }

    @JvmStatic fun warn(message: String) {
      Log.w(TAG, message)
    }

    @JvmStatic fun error(message: String) {
      Log.e(TAG, message)
    }

    /** Reports an index that names no property, such as "7". */
    @JvmStatic fun invalidIndex(index: String) {
      Log.e(TAG, "Invalid index: $index")
    }
  }
}
