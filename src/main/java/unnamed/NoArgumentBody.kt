package unnamed

import kotlin.reflect.typeOf

/**
 * The modules' shared no-argument bodies: the calls module's OnDestroy, and the KType providers of
 * their argument types.
 */
class NoArgumentBody(private val kind: Int) : () -> Any? {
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
    @JvmField val CALLS_ON_DESTROY = NoArgumentBody(0)
    /** setPreferredInput's input id. */
    @JvmField val INPUT_ID_TYPE = NoArgumentBody(1)
    /** setShowWhenLocked's flag. */
    @JvmField val SHOW_WHEN_LOCKED_FLAG_TYPE = NoArgumentBody(3)
    /** has's call id. */
    @JvmField val HAS_CALL_ID_TYPE = NoArgumentBody(2)
    /** dismissRing's call id. */
    @JvmField val DISMISS_RING_CALL_ID_TYPE = NoArgumentBody(1)
    /** startOngoing's name, call id and video flag. */
    @JvmField val START_ONGOING_NAME_TYPE = NoArgumentBody(2)
    @JvmField val START_ONGOING_CALL_ID_TYPE = NoArgumentBody(2)
    @JvmField val START_ONGOING_VIDEO_TYPE = NoArgumentBody(3)
  }
}
