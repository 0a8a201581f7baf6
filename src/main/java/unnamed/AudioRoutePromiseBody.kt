package unnamed

/** setPreferredInput's body in its promise form (kind 6): the same work as its peer, then resolves. */
class AudioRoutePromiseBody(private val module: AudioRouteModule, kind: Int) : (Array<Any?>, Promise) -> Any? {
  override fun invoke(args: Array<Any?>, promise: Promise): Any? {
    promise.resolve(AudioRouteFunctionBody(module, 0)(args))
    return null
  }
}
