package unnamed

/** Hash steps of the generated equals/hashCode pairs: (acc + hash of the value) * mult. */
object HashHelper {
  @JvmStatic fun combine(acc: Int, mult: Int, value: Boolean): Int = (acc + value.hashCode()) * mult

  @JvmStatic fun mixBoolean(acc: Int, mult: Int, value: Boolean): Int = combine(acc, mult, value)

  @JvmStatic fun hashBoolean(acc: Int, mult: Int, value: Boolean): Int = combine(acc, mult, value)
}

object BuilderJoiner {
  /** (acc + value) * mult, with the value first. */
  @JvmStatic fun mix(value: Int, acc: Int, mult: Int): Int = (acc + value) * mult

  @JvmStatic fun join(first: String, separator: String, last: String): String = first + separator + last
}

object StringFormatter {
  /** A builder holding the five parts, for the caller to go on appending. */
  @JvmStatic fun startBuilder(prefix: String, first: Float, middle: String, second: Float, suffix: String): StringBuilder =
    StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)
}

object StringBuilders {
  @JvmStatic fun build(builder: StringBuilder, value: Int, suffix: String): String = builder.append(value).append(suffix).toString()
}
