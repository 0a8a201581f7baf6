package unnamed

/** The tree's error throwers; none of them returns. */
object Errors {
  @JvmStatic fun illegalState(message: String): Nothing = throw IllegalStateException(message)

  @JvmStatic fun illegalState(message: String, cause: Throwable): Nothing = throw IllegalStateException(message, cause)

  @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

  @JvmStatic fun invalidIndex(index: String): Nothing = throw IndexOutOfBoundsException(index)

  @JvmStatic fun indexOutOfBounds(): Nothing = throw IndexOutOfBoundsException()

  @JvmStatic fun nullPointer(message: String): Nothing = throw NullPointerException(message)

  @JvmStatic fun outOfRange(message: String, value: Double): Nothing = throw IllegalArgumentException(message + value)

  @JvmStatic fun unsupported(): Nothing = throw UnsupportedOperationException()

  @JvmStatic fun noSuchElement(): Nothing = throw NoSuchElementException("Collection is empty.")

  /** For example unexpectedChar('g', "Unexpected hex digit: ") says "Unexpected hex digit: g". */
  @JvmStatic fun unexpectedChar(c: Char, prefix: String): Nothing = throw IllegalArgumentException(prefix + c)

  /** A `when` over a closed set of cases met a value outside it. */
  @JvmStatic fun noMatchingBranch(): Nothing = throw NoWhenBranchMatchedException()
}
