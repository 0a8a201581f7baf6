/* Stand-in for expo-audio's module (not here): recording needs the microphone permission. */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import expo.modules.kotlin.exception.CodedException

class AudioRecorderHolder : Module() {
  override fun definition(): ModuleDefinitionData = ModuleDefinitionBuilder(this, false).apply { name = "ExpoAudio" }.buildModule()

  companion object {
    /** Fails unless RECORD_AUDIO is granted. */
    @JvmStatic fun beforeRecording(module: AudioRecorderHolder) {
      if (module.appContext.reactContextHolder.get()!!.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
        throw CodedException("ERR_AUDIO_RECORDING_PERMISSION", "RECORD_AUDIO permission has not been granted", null)
      }
    }
  }
}
