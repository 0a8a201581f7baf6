package unnamed

import android.os.Build
import expo.modules.kotlin.exception.CodedException

/** The module's function bodies: setPreferredInput (kind 0), getInputs (kind 1), getCurrentInput (kind 2). */
class AudioRouteFunctionBody(private val module: AudioRouteModule, private val kind: Int) : (Array<Any?>) -> Any? {
  override fun invoke(args: Array<Any?>): Any? = when (kind) {
    0 -> {
      val input = module.listInputs().firstOrNull { input -> input.id.toString() == args[0] }
        ?: throw CodedException("That microphone can't be used right now.", null)
      AudioRouteModule.applyInput(module.getAudioManager()!!, input)
      null
    }
    1 -> module.listInputs().map(AudioRouteModule::describeInput)
    else -> currentInput()
  }

  private fun currentInput(): Map<String, String>? {
    val manager = module.getAudioManager() ?: return null
    // The input follows the route that applyInput sets. From S that is the communication device:
    // its kind (the phone's mic for the speaker or earpiece) and, for Bluetooth, its name. Below S
    // it is the SCO and speakerphone flags; with neither on, a plugged-in wired mic is used.
    val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) manager.communicationDevice ?: return null else null
    @Suppress("DEPRECATION")
    val kinds = when {
      device != null -> listOf(AudioRouteModule.getInputKind(device) ?: "phone")
      manager.isBluetoothScoOn -> listOf("bluetooth")
      manager.isSpeakerphoneOn -> listOf("phone")
      else -> listOf("wired", "phone")
    }
    val inputs = module.listInputs()
    return kinds.firstNotNullOfOrNull { kind ->
      val ofKind = inputs.filter { input -> AudioRouteModule.getInputKind(input) == kind }
      ofKind.firstOrNull { input -> input.productName == device?.productName } ?: ofKind.firstOrNull()
    }?.let(AudioRouteModule::describeInput)
  }
}
