package unnamed

/** Throwers for a broken state, a bad argument and an unsupported call. */
object Failures {
  @JvmStatic fun illegalState(message: String): Nothing = throw IllegalStateException(message)

  @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

  @JvmStatic fun unsupported(): Nothing = throw UnsupportedOperationException()
}
