package unnamed

/** The calls module's foreground (kind 12) and background (kind 11) listeners. */
class CallsAppStateListener(private val kind: Int) : () -> Any? {
  override fun invoke(): Any? {
    CallEvents.foreground = kind == 12
    return null
  }
}
