/* Stand-in for expo-ui's icon view (not here). */
package expo.modules.ui.icon

import android.content.Context
import android.widget.FrameLayout

class IconView(context: Context) : FrameLayout(context)
