package unnamed

object Labels {
  /** prefixed(2, "Output-") gives "Output-2". */
  @JvmStatic fun prefixed(value: Int, prefix: String) = prefix + value
}
