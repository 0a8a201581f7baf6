package unnamed

/** The tree's error throwers; none of them returns. */
object Errors {
  @JvmStatic fun fail(message: String): Nothing = throw IllegalStateException(message)

  @JvmStatic fun illegalState(message: String): Nothing = throw IllegalStateException(message)

  @JvmStatic fun invalidIndex(index: String): Nothing = throw IndexOutOfBoundsException(index)

  @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

  @JvmStatic fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

  /** For example unexpectedChar('g', "Unexpected hex digit: ") says "Unexpected hex digit: g". */
  @JvmStatic fun unexpectedChar(c: Char, prefix: String): Nothing = throw IllegalArgumentException(prefix + c)

  /** A `when` over a closed set of cases met a value outside it. */
  @JvmStatic fun noMatchingBranch(): Nothing = throw NoWhenBranchMatchedException()
}
