package unnamed

/** The calls module's bodies that need no module: 26 has(callId), 27 ready(). */
class bv3(private val kind: Int) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? {
    if (kind == 26) {
      // Whether this call is the one ringing natively.
      return CallManager.activeCall?.callId == (value as Array<*>)[0]
    }
    // JS has its listeners set up.
    CallEvents.ready = true
    return null
  }
}
