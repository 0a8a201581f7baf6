/* Stand-in for expo-video's player (not here; no media engine): it keeps its context and its source. */
package expo.modules.video.player

import android.content.Context
import expo.modules.video.records.PlayerBuilderOptions
import expo.modules.video.records.VideoSource
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.AppContextRef

/** `w` is the context, `v0` the source in play, `w0` the source asked for. */
class VideoPlayer(
  @JvmField val w: Context,
  @JvmField val appContext: AppContextRef,
  source: VideoSource?,
  @JvmField val options: PlayerBuilderOptions,
) {
  @JvmField var v0: VideoSource? = null
  @JvmField val w0 = MutableStateFlow(source)
}
