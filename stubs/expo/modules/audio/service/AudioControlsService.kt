/* Stand-in for expo-audio's playback service: the player its media session controls, and seeking by the compiled names. */
package expo.modules.audio.service

import unnamed.Player

open class AudioControlsService {
  @JvmField var s0: Player? = null

  /** Seeks back. */
  fun p() {
    s0?.seekBack()
  }

  /** Seeks forward. */
  fun q() {
    s0?.seekForward()
  }
}
