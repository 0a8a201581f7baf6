package unnamed

import kotlin.reflect.typeOf

/**
 * The modules' shared no-argument bodies: the calls module's OnDestroy, and the KType providers of
 * their argument types.
 */
class jq6(private val kind: Int) : () -> Any? {
  override fun invoke(): Any? = when (kind) {
    0 -> {
      // The module is gone, and JS with it.
      CallEvents.module = null
      CallEvents.ready = false
      null
    }
    1 -> typeOf<String?>()
    2 -> typeOf<String>()
    else -> typeOf<Boolean>()
  }

  companion object {
    /** The calls module's OnDestroy. */
    @JvmField val z0 = jq6(0)
    /** setPreferredInput's input id. */
    @JvmField val y0 = jq6(1)
    /** setShowWhenLocked's flag. */
    @JvmField val A0 = jq6(3)
    /** has's call id. */
    @JvmField val B0 = jq6(2)
    /** dismissRing's call id. */
    @JvmField val C0 = jq6(1)
    /** startOngoing's name, call id and video flag. */
    @JvmField val D0 = jq6(2)
    @JvmField val E0 = jq6(2)
    @JvmField val F0 = jq6(3)
  }
}
