/*
 * Stand-in for expo-app-metrics' observability module (not here): entries waiting to be sent, and
 * the handler whose run takes the waiting batch, hands it to the exporter (no collector here
 * unless one is given) and drops what was sent.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class ObservabilityHandler(private val exporter: suspend (List<String>) -> Unit) {
  private val pending = ArrayList<String>()
  private var batch = emptyList<String>()

  @Synchronized fun record(entry: String) {
    pending += entry
  }

  @Synchronized fun pending(): List<String> = pending.toList()

  fun prepare(continuation: Continuation<Any?>): Any? {
    batch = pending()
    return Unit
  }

  fun process(continuation: Continuation<Any?>): Any? = suspend { exporter(batch) }.startCoroutineUninterceptedOrReturn(continuation)

  @Synchronized fun finish(continuation: Continuation<Any?>): Any? {
    pending.removeAll(batch.toSet())
    batch = emptyList()
    return Unit
  }
}

class ObservabilityManager(@JvmField val handler: Any)

class ObservabilityModule(exporter: suspend (List<String>) -> Unit = {}) : Module() {
  @JvmField val observabilityManager = ObservabilityManager(ObservabilityHandler(exporter))

  override fun definition(): ModuleDefinitionData = ModuleDefinitionBuilder(this, false).apply { name = "ExpoObservability" }.buildModule()
}
