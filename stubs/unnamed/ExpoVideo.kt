/*
 * Stand-in for expo-video's module and picture-in-picture helper (not here): the player's place on
 * screen, kept by its activity; replacing a player's source, and whether the activity can go
 * picture-in-picture.
 */
package unnamed

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Rect
import android.view.View
import expo.modules.video.FullscreenPlayerActivity
import expo.modules.kotlin.types.Either
import expo.modules.video.player.VideoPlayer
import expo.modules.video.records.VideoSource

object PlayerHelper {
  /** Where [container] shows in its window (empty when there is none). */
  @JvmStatic fun create(container: View?): Rect = Rect().also { if (container != null) container.getGlobalVisibleRect(it) }

  @JvmStatic fun bind(activity: FullscreenPlayerActivity, rect: Rect) {
    activity.sourceRectHint = rect
  }
}

class VideoModule : Module() {
  override fun definition(): ModuleDefinitionData = ModuleDefinitionBuilder(this, false).apply { name = "ExpoVideo" }.buildModule()

  /** The source (a URI string or a VideoSource; null unloads) becomes the player's, prepared at once. */
  fun replaceSource(player: VideoPlayer, source: Either<*, *>?, continuation: Any?) {
    player.requestedSource.value = when (val value = source?.value) {
      null -> null
      is VideoSource -> value
      else -> VideoSource(android.net.Uri.parse(value.toString()))
    }
    player.prepare()
  }
}

object VideoViewCompanion {
  @JvmStatic fun fromActivity(activity: Activity?): Any = activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) == true
}
