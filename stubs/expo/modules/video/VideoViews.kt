/* Stand-in for expo-video's views and thumbnail (not here). */
package expo.modules.video

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout

class SurfaceVideoView(context: Context) : FrameLayout(context)

class TextureVideoView(context: Context) : FrameLayout(context)

class VideoThumbnail(@JvmField val bitmap: Bitmap, @JvmField val requestedTimeMillis: Long, @JvmField val actualTimeMillis: Long)
