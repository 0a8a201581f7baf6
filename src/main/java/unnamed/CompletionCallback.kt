package unnamed

/** Waits for a result that may fail. */
interface CompletionCallback {
  fun fail(error: Throwable) = onError(error)

  fun onSuccess(result: Any?) {}

  fun onError(t: Throwable) {}
}

/** Holds the callback that a pending operation completes. */
class ContinuationHolder {
  @JvmField var continuation: CompletionCallback? = null
}
