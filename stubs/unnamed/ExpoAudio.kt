/* Stand-in for expo-audio's module (not here): recording needs the microphone permission. */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import expo.modules.kotlin.exception.CodedException

class AudioRecorderHolder : lq6() {
  override fun definition(): oq6 = nq6(this, false).apply { l = "ExpoAudio" }.n()

  companion object {
    /** Fails unless RECORD_AUDIO is granted. */
    @JvmStatic fun beforeRecording(module: AudioRecorderHolder) {
      if (module.appContext.b.f()!!.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
        throw CodedException("ERR_AUDIO_RECORDING_PERMISSION", "RECORD_AUDIO permission has not been granted", null)
      }
    }
  }
}
