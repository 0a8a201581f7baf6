package unnamed

import android.media.AudioManager.OnCommunicationDeviceChangedListener
import android.os.Build
import java.util.concurrent.Executor

/**
 * The module's OnCreate (kind 0) and OnDestroy (kind 1): starts listening for device and
 * communication-device changes, which send onRouteChange, and stops again with clearListeners.
 */
class AudioRouteLifecycleAction(private val module: AudioRouteModule, private val kind: Int) : () -> Any? {
  override fun invoke(): Any? {
    if (kind == 1) {
      AudioRouteModule.clearListeners(module)
      return null
    }
    val manager = module.getAudioManager() ?: return null
    val callback = AudioRouteDeviceCallback(module)
    module.communicationCallback = callback
    manager.registerAudioDeviceCallback(callback, null)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      val listener = OnCommunicationDeviceChangedListener { module.sendEvent("onRouteChange", null) }
      module.communicationListener = listener
      manager.addOnCommunicationDeviceChangedListener(Executor { task -> task.run() }, listener)
    }
    return null
  }
}
