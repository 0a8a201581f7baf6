/* Stand-in for expo-camera's view (not here): it sends a saved picture's event to its listener. */
package expo.modules.camera

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

class ExpoCameraView(context: Context) : FrameLayout(context) {
  @JvmField var onPictureSavedListener: ((Bundle) -> Unit)? = null

  fun onPictureSaved(bundle: Bundle) {
    onPictureSavedListener?.invoke(bundle)
  }
}
