package unnamed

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
