package unnamed

import android.os.Build

/** The module's function bodies: setPreferredInput (kind 0), getInputs (kind 1), getCurrentInput (kind 2). */
class AudioRouteFunctionBody(private val module: AudioRouteModule, private val kind: Int) : (Array<Any?>) -> Any? {
  override fun invoke(args: Array<Any?>): Any? = when (kind) {
    0 -> {
      val input = module.listInputs().firstOrNull { input -> input.id.toString() == args[0] }
        ?: throw ga("That microphone can't be used right now.", null)
      AudioRouteModule.applyInput(module.getAudioManager()!!, input)
      null
    }
    1 -> module.listInputs().map(AudioRouteModule::describeInput)
    else -> currentInput()
  }

  private fun currentInput(): Map<String, String>? {
    val manager = module.getAudioManager() ?: return null
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return manager.communicationDevice?.let(AudioRouteModule::describeInput)
    }
    // Below S applyInput routes with the SCO and speakerphone flags; with neither on, a wired mic
    // is used when one is plugged in.
    @Suppress("DEPRECATION")
    val kinds = when {
      manager.isBluetoothScoOn -> listOf("bluetooth")
      manager.isSpeakerphoneOn -> listOf("phone")
      else -> listOf("wired", "phone")
    }
    val inputs = module.listInputs()
    return kinds.firstNotNullOfOrNull { kind -> inputs.firstOrNull { input -> AudioRouteModule.getInputKind(input) == kind } }
      ?.let(AudioRouteModule::describeInput)
  }
}
