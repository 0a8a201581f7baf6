package unnamed

/** The test FilteringIterator applies to each element. */
fun interface ElementFilter {
  fun matches(item: Any?): Boolean
}
