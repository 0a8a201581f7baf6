/*
 * Exposes an Expo native module named "RkmAudioRoute" that lists microphone inputs, reports one as
 * current and routes audio to a chosen one, with an "onRouteChange" event and create/destroy
 * lifecycle actions. The definition registers two sync functions and one async function whose
 * bodies are AudioRouteFunctionBody instances told apart by an index. The companion helpers do the
 * device work: getInputKind classifies a device, listInputs and describeInput build the list and
 * its map form, and applyInput changes the route. clearListeners unregisters whatever is held in
 * the two listener fields and nulls them.
 */
package unnamed

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioManager.OnCommunicationDeviceChangedListener
import android.os.Build
import android.os.Trace
import com.facebook.react.bridge.ReactContext
import expo.modules.kotlin.exception.CodedException
import kotlin.reflect.typeOf

class AudioRouteModule : Module() {
  /**
   * Device callback registered with the AudioManager; clearListeners unregisters it and resets
   * this to null.
   */
  @JvmField var communicationCallback: AudioRouteDeviceCallback? = null
  /**
   * Held as Any and cast to OnCommunicationDeviceChangedListener only inside the API 31 check in
   * clearListeners.
   */
  @JvmField var communicationListener: Any? = null

  /**
   * Builds the definition inside a trace section; the finally block ends the section even when
   * building throws.
   */
  override fun definition(): ModuleDefinitionData {
    ExpoTrace.beginSection(".ModuleDefinition", "[ExpoModulesCore] ", AudioRouteModule::class.java)
    try {
      val builder = ModuleDefinitionBuilder(this, false)
      val syncFunctions = builder.syncFunctions
      builder.name = "RkmAudioRoute"
      builder.Events("onRouteChange")
      builder.OnCreate(AudioRouteLifecycleAction(this, 0))
      builder.OnDestroy(AudioRouteLifecycleAction(this, 1))

      // Return types are cached per class and shared between functions.
      val returnTypes = ReturnTypeProvider.types
      // Reuses the shared return type cached for Any, creating and caching it on first use.
      var inputsReturnType = returnTypes[Any::class.java]
      if (inputsReturnType == null) {
        val anyType = TypeConverterProvider.cached(Any::class.java) ?: TypeConverterProvider.obtain(Any::class.java, null)
        inputsReturnType = FunctionReturnType(anyType)
        returnTypes.put(Any::class.java, inputsReturnType)
      }
      syncFunctions.put(
        "getInputs",
        SyncFunctionComponent("getInputs", emptyArray<AnyType>(), inputsReturnType, AudioRouteFunctionBody(this, 1))
      )

      // The same Any key is looked up again, so this normally finds the entry stored for getInputs
      // and both functions share it.
      var currentInputReturnType = returnTypes[Any::class.java]
      if (currentInputReturnType == null) {
        val anyType = TypeConverterProvider.cached(Any::class.java) ?: TypeConverterProvider.obtain(Any::class.java, null)
        currentInputReturnType = FunctionReturnType(anyType)
        returnTypes.put(Any::class.java, currentInputReturnType)
      }
      syncFunctions.put(
        "getCurrentInput",
        SyncFunctionComponent("getCurrentInput", emptyArray<AnyType>(), currentInputReturnType, AudioRouteFunctionBody(this, 2))
      )

      // Because argumentClass is String, the else branch builds the component with one nullable
      // String argument.
      val argumentClass: Class<*> = String::class.java
      val setPreferredInput: AsyncFunctionComponent
      if (argumentClass == Promise::class.java) {
        setPreferredInput = AsyncFunctionComponent("setPreferredInput", emptyArray<AnyType>(), AudioRoutePromiseBody(this, 6), 0)
      } else {
        val converters = builder.converters
        // Argument type for a nullable String, taken from the cache when present.
        var inputIdType = AnyTypeProvider.typesMap[Pair(String::class, true)]
        // On a cache miss a lazy type is built; if that throws, runCatching yields null and
        // typeOf<String?>() is used instead.
        if (inputIdType == null) {
          val anyType = runCatching { LazyKType(KTypeClasses.classOf(DeclaredKTypes.NULLABLE_STRING), NoArgumentBody.INPUT_ID_TYPE) }.getOrNull()
            ?: LazyKTypes.of(typeOf<String?>())
          inputIdType = AnyType(anyType, converters)
        }
        val arguments = arrayOf(inputIdType)
        val body = AudioRouteFunctionBody(this, 0)
        // resultClass is Unit, which matches none of the cases, so the plain
        // AsyncFunctionComponent is built.
        val resultClass: Class<*> = Unit::class.java
        setPreferredInput = when (resultClass) {
          Int::class.javaPrimitiveType -> TypedAsyncFunctionComponent("setPreferredInput", arguments, body, false, 3)
          Boolean::class.javaPrimitiveType -> TypedAsyncFunctionComponent("setPreferredInput", arguments, body, false, 0)
          Double::class.javaPrimitiveType -> TypedAsyncFunctionComponent("setPreferredInput", arguments, body, false, 1)
          Float::class.javaPrimitiveType -> TypedAsyncFunctionComponent("setPreferredInput", arguments, body, false, 2)
          String::class.java -> TypedAsyncFunctionComponent("setPreferredInput", arguments, body, false, 4)
          else -> AsyncFunctionComponent("setPreferredInput", arguments, body, 1)
        }
      }
      builder.asyncFunctions.put("setPreferredInput", setPreferredInput)
      return builder.buildModule()
    } finally {
      Trace.endSection()
    }
  }

  /**
   * Returns null when no React context is held or the service is not an AudioManager; listInputs
   * then reports no devices, and clearListeners skips unregistering.
   */
  fun getAudioManager(): AudioManager? {
    val context: ReactContext = appContext.reactContextHolder.get() ?: return null
    return context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
  }

  /**
   * Keeps the getDevices order and only the first device for each key, and drops devices that
   * getInputKind does not classify.
   */
  fun listInputs(): List<AudioDeviceInfo> {
    val manager = getAudioManager() ?: return emptyList()
    val seen = mutableSetOf<String>()

    // Only one entry per kind and product name is listed.
    return manager.getDevices(AudioManager.GET_DEVICES_INPUTS)
      .mapNotNull { input ->
        val kind = getInputKind(input) ?: return@mapNotNull null
        // Two built-in mics both named "X" give "phone:X" twice, so the second is dropped.
        val key = "$kind:${input.productName}"
        if (!seen.add(key)) return@mapNotNull null
        input
      }
  }

  companion object {
    @JvmStatic
    fun describeInput(input: AudioDeviceInfo): Map<String, String> {
      val kind = getInputKind(input) ?: "other"
      // Phone inputs are always "Phone"; any other kind uses a non-blank product name, or
      // "Microphone" when the name is null or blank.
      val name = if (kind == "phone") "Phone" else input.productName?.toString()?.takeIf { value -> value.isNotBlank() } ?: "Microphone"

      return mapOf(
        "id" to input.id.toString(),
        "name" to name,
        "kind" to kind
      )
    }

    @JvmStatic
    fun clearListeners(module: AudioRouteModule) {
      // With no manager the unregister calls are skipped, but both fields are still cleared below.
      val manager = module.getAudioManager()

      module.communicationCallback?.let { callback -> manager?.unregisterAudioDeviceCallback(callback) }
      module.communicationCallback = null

      // removeOnCommunicationDeviceChangedListener exists only from API 31, so the listener is
      // left unremoved below that level, though the field is still nulled.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        module.communicationListener?.let { value ->
          val listener = value as OnCommunicationDeviceChangedListener
          manager?.removeOnCommunicationDeviceChangedListener(listener)
        }
      }
      module.communicationListener = null
    }

    @JvmStatic
    fun getInputKind(input: AudioDeviceInfo): String? = when (input.type) {
      AudioDeviceInfo.TYPE_BUILTIN_MIC -> "phone"
      AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> "bluetooth"
      // TYPE_BLE_HEADSET was added in API 31; on older levels the type is treated as unclassified.
      AudioDeviceInfo.TYPE_BLE_HEADSET -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) "bluetooth" else null
      AudioDeviceInfo.TYPE_WIRED_HEADSET,
      AudioDeviceInfo.TYPE_USB_HEADSET,
      AudioDeviceInfo.TYPE_USB_DEVICE -> "wired"
      else -> null
    }

    @JvmStatic
    @Throws(CodedException::class)
    fun applyInput(manager: AudioManager, input: AudioDeviceInfo) {
      // kind is null for unclassified devices, and those follow the same path as "phone".
      val kind = getInputKind(input)

      // From API 31 the route is set as a communication device and the method returns, so the
      // legacy code below runs only on older levels.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val devices = manager.availableCommunicationDevices
        // For Bluetooth, prefer the device with the same product name, else any Bluetooth device.
        val device = devices.firstOrNull { item ->
          when (kind) {
            "bluetooth" -> (item.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || item.type == AudioDeviceInfo.TYPE_BLE_HEADSET) &&
              item.productName == input.productName
            "wired" -> item.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || item.type == AudioDeviceInfo.TYPE_USB_HEADSET
            else -> item.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
          }
        } ?: devices.firstOrNull { item ->
          kind == "bluetooth" && (item.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || item.type == AudioDeviceInfo.TYPE_BLE_HEADSET)
        }
          ?: throw CodedException("That microphone can't be used right now.", null)

        // A false return means the device was rejected, which is reported with the same error as
        // finding no device.
        if (!manager.setCommunicationDevice(device))
          throw CodedException("That microphone can't be used right now.", null)

        return
      }

      // This path never throws: Bluetooth starts SCO, every other kind stops it, and only "phone"
      // also turns the speakerphone on, so wired inputs leave it as it was.
      if (kind == "bluetooth") {
        @Suppress("DEPRECATION")
        manager.startBluetoothSco()
        @Suppress("DEPRECATION")
        manager.isBluetoothScoOn = true
      } else {
        @Suppress("DEPRECATION")
        manager.stopBluetoothSco()
        @Suppress("DEPRECATION")
        manager.isBluetoothScoOn = false
        if (kind == "phone")
          @Suppress("DEPRECATION")
          manager.isSpeakerphoneOn = true
      }
    }
  }
}
