/*
 * Checks the RkmAudioRoute module through the app's runtime: listing microphones, answering the
 * input that goes with the current communication device, routing to a chosen input, and sending
 * onRouteChange while the launcher lives. Robolectric's shadow audio manager supplies the devices
 * built by device, which sets each type, id and name by reflection. Each test sets its devices
 * before modules first starts the launcher. One test lowers SDK_INT to R to check the path that
 * uses the SCO and speakerphone flags instead of a communication device.
 */
package unnamed

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import expo.modules.kotlin.exception.CodedException
import men.realkink.app.MainActivity
import men.realkink.app.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AudioRouteModuleTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  private val manager = app.getSystemService(AudioManager::class.java)!!
  private val audio = shadowOf(manager)
  private val phone = device(AudioDeviceInfo.TYPE_BUILTIN_MIC, 1, "Mic")
  private val buds = device(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, 2, "Buds")
  private val usb = device(AudioDeviceInfo.TYPE_USB_HEADSET, 3, "Dock")
  private val activity = Robolectric.buildActivity(MainActivity::class.java)
  /** The app's runtime, once the launcher has started it (after each test's devices are set up). */
  private val modules by lazy { activity.setup().let { app.modules!! } }

  private fun device(type: Int, id: Int, name: String): AudioDeviceInfo {
    val device = AudioDeviceInfoBuilder.newBuilder().setType(type).build()
    val port = ReflectionHelpers.getField<Any>(device, "mPort")
    // The builder knows output types only; an input-only type gets its internal input type.
    if (device.type != type) ReflectionHelpers.setField(port, "mType", AudioDeviceInfo.convertDeviceTypeToInternalInputDevice(type))
    ReflectionHelpers.setField(port, "mName", name)
    // The id lives on the port's handle, and the module reports it as a string.
    ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(port, "mHandle"), "mId", id)
    return device
  }

  private fun call(function: String, vararg args: Any?) = modules.call("RkmAudioRoute", function, *args)

  /**
   * The map the module answers for one input, with the device id as a string.
   */
  private fun input(device: AudioDeviceInfo, name: String, kind: String) =
    mapOf("id" to device.id.toString(), "name" to name, "kind" to kind)

  @Test
  fun getInputsListsOneMicrophonePerKindAndName() {
    // The second mic repeats the phone mic's kind and name, so it is dropped, and the FM tuner is
    // not listed. A built-in mic is named Phone, while the others keep their device names.
    val secondMic = device(AudioDeviceInfo.TYPE_BUILTIN_MIC, 4, "Mic")
    val tuner = device(AudioDeviceInfo.TYPE_FM_TUNER, 5, "Radio")
    audio.setInputDevices(listOf(phone, buds, secondMic, tuner, usb))
    assertEquals(
      listOf(input(phone, "Phone", "phone"), input(buds, "Buds", "bluetooth"), input(usb, "Dock", "wired")),
      call("getInputs")
    )
  }

  @Test
  fun getCurrentInputAnswersTheInputOfTheCommunicationDevice() {
    val speaker = device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, 10, "Speaker")
    val budsOut = device(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, 11, "Buds")
    audio.setInputDevices(listOf(phone, buds))
    audio.setAvailableCommunicationDevices(listOf(speaker, budsOut))
    // A Bluetooth communication device maps to the Bluetooth mic, and the built-in speaker maps to
    // the phone mic.
    manager.setCommunicationDevice(budsOut)
    assertEquals(input(buds, "Buds", "bluetooth"), call("getCurrentInput"))
    manager.setCommunicationDevice(speaker)
    assertEquals(input(phone, "Phone", "phone"), call("getCurrentInput"))
  }

  @Test
  fun setPreferredInputRoutesToThatInput() {
    val speaker = device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, 10, "Speaker")
    val budsOut = device(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, 11, "Buds")
    audio.setInputDevices(listOf(phone, buds))
    audio.setAvailableCommunicationDevices(listOf(speaker, budsOut))
    // Choosing input 2 (Buds) routes to the Bluetooth output, and input 1 (the phone mic) routes
    // to the speaker.
    call("setPreferredInput", "2")
    assertEquals(budsOut, manager.communicationDevice)
    call("setPreferredInput", "1")
    assertEquals(speaker, manager.communicationDevice)
  }

  @Test
  @Suppress("DEPRECATION")
  fun setPreferredInputBelowSUsesTheScoAndSpeakerphoneFlags() {
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    audio.setInputDevices(listOf(phone, buds, usb))
    // Below S the choice sets flags instead: Buds turns SCO on, and the phone mic turns SCO off
    // and speakerphone on. With both flags off, the current input is the wired one.
    call("setPreferredInput", "2")
    assertTrue(manager.isBluetoothScoOn)
    assertEquals(input(buds, "Buds", "bluetooth"), call("getCurrentInput"))
    call("setPreferredInput", "1")
    assertTrue(!manager.isBluetoothScoOn && manager.isSpeakerphoneOn)
    assertEquals(input(phone, "Phone", "phone"), call("getCurrentInput"))
    manager.isSpeakerphoneOn = false
    assertEquals(input(usb, "Dock", "wired"), call("getCurrentInput"))
  }

  @Test
  fun setPreferredInputFailsForAnUnknownOrUnselectableInput() {
    audio.setInputDevices(listOf(phone, buds, usb))
    audio.setAvailableCommunicationDevices(listOf(buds))
    audio.lockCommunicationDevice(true)
    // 99 is unknown, null is no id, 3 is not among the available communication devices, and 2 is
    // available but locked, so choosing it fails. Each throws the same message.
    for (id in listOf("99", null, "3", "2")) {
      val error = assertThrows(CodedException::class.java) { call("setPreferredInput", id) }
      assertEquals("That microphone can't be used right now.", error.message)
    }
  }

  @Test
  fun inputChangesSendOnRouteChangeUntilListeningStops() {
    val events = mutableListOf<String>()
    modules.jsListener = { module, event, _ -> events.add("$module.$event") }
    // Adding an input, removing it, and a communication device change each send one event.
    audio.addInputDevice(usb, true)
    audio.removeInputDevice(usb, true)
    audio.callOnCommunicationDeviceChangedListeners(buds)
    assertEquals(List(3) { "RkmAudioRoute.onRouteChange" }, events)

    // After the launcher is destroyed, no event is sent and the shadow holds no device callback or
    // communication-device listener, so the module has unregistered both.
    activity.get().finish()
    activity.pause().stop().destroy()
    audio.addInputDevice(usb, true)
    assertEquals(3, events.size)
    assertTrue(ReflectionHelpers.getField<Set<*>>(audio, "audioDeviceCallbacks").isEmpty())
    assertTrue(ReflectionHelpers.getField<Map<*, *>>(audio, "registeredCommunicationDeviceChangedListeners").isEmpty())
  }
}
