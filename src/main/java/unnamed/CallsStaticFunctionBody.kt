package unnamed

/** The calls module's bodies that need no module: 26 has(callId), 27 ready(). */
class CallsStaticFunctionBody(private val kind: Int) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? {
    if (kind == 26) {
      // Whether this call is the one ringing natively.
      return CallManager.activeCall?.callId == (value as Array<*>)[0]
    }
    // JS has its listeners set up. The intent that created the launcher (Answer while the app was
    // not running) reaches the module now; one handled already has lost its extras.
    CallEvents.ready = true
    val module = CallEvents.module ?: return null
    RkmCallsModule.handleCallIntent(module, module.appContext.reactContextHolder.get()?.currentActivity?.intent)
    return null
  }
}
