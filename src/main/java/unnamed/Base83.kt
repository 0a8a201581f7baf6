package unnamed

/** The base-83 digits of BlurHash, most significant first. */
object Base83 {
  private const val DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~"

  @JvmStatic
  fun encode(value: Int, length: Int): String {
    val out = StringBuilder(length)
    var divisor = 1
    repeat(length - 1) { divisor *= 83 }
    repeat(length) {
      out.append(DIGITS[(value / divisor) % 83])
      divisor /= 83
    }
    return out.toString()
  }
}
