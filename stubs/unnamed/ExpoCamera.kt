/* Stand-in for expo-camera's callbacks (not here): told when a picture was saved. */
package unnamed

import android.os.Bundle

interface PictureSavedListener {
  fun notifyPictureSaved(bundle: Bundle)
}
