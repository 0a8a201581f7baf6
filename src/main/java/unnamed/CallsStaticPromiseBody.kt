package unnamed

/** Promise form of the calls module's has (kind 24). */
class CallsStaticPromiseBody(kind: Int) : (Array<Any?>, Promise) -> Any? {
  override fun invoke(args: Array<Any?>, promise: Promise): Any? {
    promise.resolve(CallsStaticFunctionBody(26)(args))
    return null
  }
}
