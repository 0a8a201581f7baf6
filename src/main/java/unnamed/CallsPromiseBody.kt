package unnamed

/** Promise forms of the calls module's bodies: kind 1 setShowWhenLocked, 2 dismissRing. */
class CallsPromiseBody(private val module: RkmCallsModule, private val kind: Int) : (Array<Any?>, Promise) -> Any? {
  override fun invoke(args: Array<Any?>, promise: Promise): Any? {
    promise.resolve(CallsFunctionBody(module, kind)(args))
    return null
  }
}
