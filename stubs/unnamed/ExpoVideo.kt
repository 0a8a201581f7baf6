/* Stand-in for expo-video's picture-in-picture helper (not here): the player's place on screen, kept by its activity. */
package unnamed

import android.graphics.Rect
import android.view.View
import expo.modules.video.FullscreenPlayerActivity

object PlayerHelper {
  /** Where [container] shows in its window (empty when there is none). */
  @JvmStatic fun create(container: View?): Rect = Rect().also { if (container != null) container.getGlobalVisibleRect(it) }

  @JvmStatic fun bind(activity: FullscreenPlayerActivity, rect: Rect) {
    activity.sourceRectHint = rect
  }
}
