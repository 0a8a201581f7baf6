package unnamed

/** Argument failures: each throws IllegalArgumentException with the message given. */
object ArgumentChecks {
  @JvmStatic fun fail(message: String): Nothing = throw IllegalArgumentException(message)

  @JvmStatic fun failArgument(message: String): Nothing = throw IllegalArgumentException(message)
}
