/* Stand-in for expo-video's views, thumbnail and full-screen player activity (not here). */
package expo.modules.video

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout

class SurfaceVideoView(context: Context) : FrameLayout(context)

class TextureVideoView(context: Context) : FrameLayout(context)

/** A thumbnail: the frame, the time asked for, and the frame's size. */
class VideoThumbnail(@JvmField val bitmap: Bitmap, @JvmField val requestedTimeMillis: Long) {
  val width get() = bitmap.width
  val height get() = bitmap.height
}

/** The full-screen player; [x] holds the player view, [sourceRectHint] where it shows on screen. */
open class FullscreenPlayerActivity : android.app.Activity() {
  @JvmField var x: android.view.View? = null
  @JvmField var sourceRectHint: android.graphics.Rect? = null
}
