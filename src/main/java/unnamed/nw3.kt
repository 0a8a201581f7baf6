package unnamed

/** The test FilteringIterator applies to each element. */
fun interface nw3 {
  fun a(item: Any?): Boolean
}
