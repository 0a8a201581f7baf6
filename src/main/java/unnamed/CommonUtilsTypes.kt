package unnamed

/** The contract CommonUtils' outlined helpers were merged under; it adds no members. */
interface SharedContract

/** Answers a result for a colour. */
fun interface ResultFetcher {
  fun fetch(color: ColorValue): FetchResult
}

open class FetchResult

/** A source a flow binding follows. */
interface FlowSource

/** [flow] bound to its collector, none yet while [collector] is null. */
class FlowBinding(@JvmField val flow: FlowSource, @JvmField val collector: Any?)

object TraceNames {
  /** Trace section names are cut to 127 characters, the most Trace takes. */
  @JvmStatic fun format(name: String) = if (name.length <= 127) name else name.substring(0, 127)
}
