/* Stand-in for expo-ui's image view (not here). */
package expo.modules.ui.image

import android.content.Context
import android.widget.FrameLayout

class ImageView(context: Context) : FrameLayout(context)
