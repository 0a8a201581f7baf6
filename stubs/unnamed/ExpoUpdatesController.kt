/*
 * Stand-in for expo-updates' controller (not here), under the names the app's code uses: the extra
 * params it keeps for the update server, and the delegate whose state-change callback JS can clear.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation

class CallbackHolder {
  @JvmField var callback: Any? = null
}

class SecureStoreDelegate(private val callbackHolder: CallbackHolder?) {
  fun getCallbackHolder() = callbackHolder
}

/** The extra params sent with each update request; a null value removes its key. */
class UpdatesExtraParams {
  private val params = ConcurrentHashMap<String, String>()

  fun setExtraParam(key: String, value: String?) {
    if (value == null) params.remove(key) else params[key] = value
  }

  /** The params now set (answered at once, never suspending). */
  fun getExtraParams(continuation: Continuation<*>): Any = HashMap(params)
}

object CoroutineDispatcherProvider {
  @JvmField var current: SecureStoreDelegate? = null

  private val extraParams = UpdatesExtraParams()

  @JvmStatic fun instance() = extraParams

  @JvmStatic fun get() = extraParams
}
