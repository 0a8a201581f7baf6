package unnamed

/** A call that can be stopped. */
interface CancellableCall {
  fun cancel()
}
