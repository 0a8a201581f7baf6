package unnamed

/** The tree's failed-check throwers; none of them returns. */
object Check {
  @JvmStatic fun fail(message: String): Nothing = throw IllegalStateException(message)

  @JvmStatic fun illegalState(message: String): Nothing = throw IllegalStateException(message)

  @JvmStatic fun failWithCause(message: String, cause: Throwable): Nothing = throw IllegalStateException(message, cause)

  @JvmStatic fun reportNull(message: String): Nothing = throw NullPointerException(message)

  @JvmStatic fun nullPointer(message: String): Nothing = throw NullPointerException(message)

  @JvmStatic fun indexOutOfBounds(): Nothing = throw IndexOutOfBoundsException()

  @JvmStatic fun outOfRange(message: String, value: Double): Nothing = throw IllegalArgumentException(message + value)
}
