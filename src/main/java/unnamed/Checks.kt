package unnamed

/** Precondition checks; each throws when its condition fails. */
object Checks {
  @JvmStatic fun checkArgument(condition: Boolean) {
    if (!condition) throw IllegalArgumentException()
  }
  @JvmStatic fun checkArgument(message: String, condition: Boolean) {
    if (!condition) throw IllegalArgumentException(message)
  }

  @JvmStatic fun checkState(message: String, condition: Boolean) {
    if (!condition) throw IllegalStateException(message)
  }

  @JvmStatic fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()

  @JvmStatic fun <T> notNull(value: T?): T = value ?: throw NullPointerException("null reference")

  @JvmStatic fun <T> notNull(value: T?, message: String): T = value ?: throw NullPointerException(message)
}
