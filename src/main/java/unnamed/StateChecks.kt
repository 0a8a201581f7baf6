package unnamed

/** State checks: each throws IllegalStateException with the message given. */
object StateChecks {
  @JvmStatic fun check(message: String, condition: Boolean) {
    if (!condition) throw IllegalStateException(message)
  }

  @JvmStatic fun failState(message: String): Nothing = throw IllegalStateException(message)
}
