package unnamed

import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.transformLatest

/** Helpers the expo module bodies share. */
object Messages {
  @JvmStatic fun format(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
}

/** The legacy module registry a ModuleLifecycle is created in. */
interface RegistryHost

/** An event a LogSink is told of. */
class LoggedEvent(@JvmField val name: String)

interface LogSink {
  fun isLoggable(tag: String): Boolean

  fun markTag(tag: String)

  fun clearTag(tag: String)

  fun logEvent(event: LoggedEvent, message: String, flag: Boolean)

  fun logError(tag: String, message: String, throwable: Throwable, attributes: Map<*, *>)

  fun logInfo(tag: String, message: String)

  fun logThrowable(event: LoggedEvent, message: String, throwable: Throwable, flag: Boolean)

  fun logWarning(tag: String, message: String)

  fun logWithContext(tag: String, message: String, attributes: Map<*, *>)

  fun logWithObject(event: LoggedEvent, context: Any, message: String, flag: Boolean)

  fun logDebug(tag: String, message: String, flag: Boolean)
}

/** The module functions' argument errors; kind 6 is a null key. */
class ModuleError(kind: Int) : ModuleException(if (kind == 6) "Keys must not be null" else "Invalid argument")

/** A collector of sharing commands, for the caller that hands its continuation in itself. */
class SignalCollector(private val collector: kotlinx.coroutines.flow.FlowCollector<SharingCommand>) {
  fun emit(signal: SharingCommand, continuation: kotlin.coroutines.Continuation<Any?>): Any? =
    callSuspending(continuation) { collector.emit(signal) }
}

/** SharingStarted.WhileSubscribed (no stop timeout): its commands come from TextSelectionLambda kind 2 for each subscription count. */
class ExpiringSharingPolicy(@JvmField val replayExpiration: Long) : kotlinx.coroutines.flow.SharingStarted {
  @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
  override fun command(subscriptionCount: kotlinx.coroutines.flow.StateFlow<Int>): kotlinx.coroutines.flow.Flow<SharingCommand> =
    subscriptionCount.transformLatest { count ->
      kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { TextSelectionLambda(this@ExpiringSharingPolicy, null).invoke(SignalCollector(this), count, it) }
    }.dropWhile { it != SharingCommand.START }.distinctUntilChanged()
}
