package unnamed

/** Promise form of the calls module's has (kind 24). */
class kcb(kind: Int) : (Array<Any?>, Promise) -> Any? {
  override fun invoke(args: Array<Any?>, promise: Promise): Any? {
    promise.resolve(bv3(26)(args))
    return null
  }
}
