package unnamed

/**
 * The calls module's line to JS. JS listens while the module exists, JS has called ready() and the
 * app is in the foreground; then it takes incoming calls itself instead of the native ring.
 */
object CallEvents {
  /** Set by the module's OnCreate, cleared by its OnDestroy. */
  @Volatile var module: RkmCallsModule? = null

  /** Set when JS calls ready(). */
  @Volatile var ready = false

  /** Follows the app's foreground and background changes. */
  @Volatile var foreground = false

  val hasListeners: Boolean get() = module != null && ready && foreground

  /** Sends an event to JS; dropped when the module does not exist. */
  fun emit(name: String, body: Map<String, Any?>) {
    module?.sendEvent(name, body)
  }
}
