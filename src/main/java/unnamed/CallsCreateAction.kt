package unnamed

/** The calls module's OnCreate (kind 5): JS events go through this module. */
class CallsCreateAction(private val module: RkmCallsModule, kind: Int) : () -> Any? {
  override fun invoke(): Any? {
    CallEvents.module = module
    return null
  }
}
