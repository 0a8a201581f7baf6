/*
 * Stand-in for expo-video's player (not here; no media engine): it keeps its context, its source
 * and its playback state (playing, position, volume, loop, chosen tracks); preparing takes
 * the source asked for, and positions stay at or above 0 (the duration is unknown without media).
 */
package expo.modules.video.player

import android.content.Context
import expo.modules.video.records.AudioTrack
import expo.modules.video.records.PlayerBuilderOptions
import expo.modules.video.records.SubtitleTrack
import expo.modules.video.records.VideoSource
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.AppContextRef

class VideoPlayer(
  @JvmField val context: Context,
  @JvmField val appContext: AppContextRef,
  source: VideoSource?,
  @JvmField val options: PlayerBuilderOptions,
) {
  /** The source in play. */
  @JvmField var loadedSource: VideoSource? = null
  /** The source asked for. */
  @JvmField val requestedSource = MutableStateFlow(source)
  @JvmField var playing = false
  @JvmField var currentTime = 0.0
  @JvmField var volume = 1f
  @JvmField var loop = false
  @JvmField var subtitleTrack: SubtitleTrack? = null
  @JvmField var audioTrack: AudioTrack? = null
  /** Live streams only: the offset from the live edge and the live timestamp. */
  @JvmField var currentOffsetFromLive: Float? = null
  @JvmField var currentLiveTimestamp: Long? = null

  fun prepare() {
    loadedSource = requestedSource.value
    currentTime = 0.0
  }

  fun seekTo(seconds: Double) {
    currentTime = maxOf(0.0, seconds)
  }
}
