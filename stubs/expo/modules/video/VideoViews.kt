/* Stand-in for expo-video's views, thumbnail and full-screen player activity (not here). */
package expo.modules.video

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout

class SurfaceVideoView(context: Context) : FrameLayout(context)

class TextureVideoView(context: Context) : FrameLayout(context)

class VideoThumbnail(@JvmField val bitmap: Bitmap, @JvmField val requestedTimeMillis: Long, @JvmField val actualTimeMillis: Long)

/** The full-screen player; [x] holds the player view, [sourceRectHint] where it shows on screen. */
open class FullscreenPlayerActivity : android.app.Activity() {
  @JvmField var x: android.view.View? = null
  @JvmField var sourceRectHint: android.graphics.Rect? = null
}
