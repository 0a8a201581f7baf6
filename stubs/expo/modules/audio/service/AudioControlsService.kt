/*
 * Stand-in for expo-audio's playback service: the player its media session controls, and seeking
 * back and forward.
 */
package expo.modules.audio.service

import unnamed.Player

open class AudioControlsService {
  @JvmField var player: Player? = null

  /** Seeks back. */
  fun seekBackward() {
    player?.seekBack()
  }

  /** Seeks forward. */
  fun seekForward() {
    player?.seekForward()
  }
}
