package unnamed

/** Where collected items go: the sink takes them all in one call. */
interface CollectorSource {
  fun sink(): ItemSink
}

fun interface ItemSink {
  fun submit(items: List<Any?>)
}
