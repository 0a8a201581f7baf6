package unnamed

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo

/** Sends the module's onRouteChange when audio devices are added or removed. */
class AudioRouteDeviceCallback(private val module: AudioRouteModule) : AudioDeviceCallback() {
  override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) = module.sendEvent("onRouteChange", null)

  override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) = module.sendEvent("onRouteChange", null)
}
