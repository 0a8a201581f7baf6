/*
 * Stand-in for expo-updates (not here), under the names the app's code uses: its logger (levels,
 * codes, JSON log lines sent to logcat and to a log file it can purge), the roll-back-to-embedded
 * pieces (configuration, selection policy, manifests, the embedded loader), its procedure queue,
 * and the controller's extra params for the update server and the delegate whose state-change
 * callback JS can clear.
 */
package unnamed

import android.content.Context
import android.util.Log
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import org.json.JSONObject

enum class LogLevel(val priority: Int) { Trace(Log.VERBOSE), Debug(Log.DEBUG), Info(Log.INFO), Warn(Log.WARN), Error(Log.ERROR), Fatal(Log.ASSERT) }

enum class ErrorCode { None, NoUpdatesAvailable, UpdateAssetsNotAvailable, UpdateServerUnreachable, UpdateHasInvalidSignature, UpdateFailedToLoad, AssetsFailedToLoad, JSRuntimeError, Unknown }

typealias UpdateErrorCode = ErrorCode

/** Where log lines go: logcat under a category, or the log file in a directory. */
class LogDestination private constructor(@JvmField val category: String?, @JvmField val dir: File?) {
  constructor(category: String) : this(category, null)
  constructor(dir: File) : this(null, dir)

  fun write(level: LogLevel, line: String, cause: Throwable?) {
    if (category != null) Log.println(level.priority, category, line + (cause?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
    if (dir != null) LogStore(dir).append(line)
  }
}

class LogHandler(private val destinations: List<LogDestination>) {
  fun log(level: LogLevel, message: String, cause: Throwable?) = destinations.forEach { it.write(level, message, cause) }
}

/** The log file: one JSON line per entry, each with its timestamp. */
class LogStore(dir: File) {
  @JvmField val file = File(dir, "dev.expo.updates.log")

  @Synchronized fun append(line: String) = file.appendText(line + "\n")

  fun lines(): List<String> = if (file.exists()) file.readLines().filter { it.isNotBlank() } else emptyList()

  /** Drops the entries older than [date], then tells [callback] (with the failure, if any). */
  @Synchronized fun purgeBefore(date: Date, callback: PurgeCallback) {
    val error = runCatching {
      val kept = lines().filter { JSONObject(it).optLong("timestamp") >= date.time }
      file.writeText(kept.joinToString("") { it + "\n" })
    }.exceptionOrNull()
    callback.onPurged(error)
  }
}

open class PurgeCallback {
  open fun onPurged(error: Throwable?) {}

  companion object {
    @JvmField val INSTANCE = PurgeCallback()
  }
}

/** The updates logger: lines for [writer]'s destinations, and the JSON form of one entry. */
class LogMessageFactory(@JvmField val writer: LogHandler) {
  constructor(context: Context) : this(LogHandler(listOf(LogDestination("dev.expo.updates"), LogDestination(context.filesDir))))

  fun info(message: String) = writer.log(LogLevel.Info, create(message, ErrorCode.None, LogLevel.Info, null, null, null), null)

  fun error(message: String, cause: Exception?, code: ErrorCode, updateId: String?) =
    writer.log(LogLevel.Error, create(message, code, LogLevel.Error, cause?.toString(), updateId, null), cause)

  companion object {
    @JvmStatic fun create(message: String, code: ErrorCode, level: LogLevel, error: String?, updateId: String?, duration: Long?): String =
      JSONObject().put("timestamp", System.currentTimeMillis()).put("message", message).put("code", code.name)
        .put("level", level.name.lowercase()).apply {
          if (error != null) put("error", error)
          if (updateId != null) put("updateId", updateId)
          if (duration != null) put("duration", duration)
        }.toString()

    @JvmStatic fun format(message: String, code: ErrorCode, level: LogLevel, error: String?, updateId: String?, duration: Long?) =
      create(message, code, level, error, updateId, duration)
  }
}

class CallbackHolder {
  @JvmField var callback: Any? = null
}

class SecureStoreDelegate(private val callbackHolder: CallbackHolder?) {
  fun getCallbackHolder() = callbackHolder
}

/** The extra params sent with each update request; a null value removes its key. */
class UpdatesExtraParams {
  private val params = ConcurrentHashMap<String, String>()

  fun setExtraParam(key: String, value: String?) {
    if (value == null) params.remove(key) else params[key] = value
  }

  /** The params now set (answered at once, never suspending). */
  fun getExtraParams(continuation: Continuation<*>): Any = HashMap(params)
}

object CoroutineDispatcherProvider {
  @JvmField var current: SecureStoreDelegate? = null

  private val extraParams = UpdatesExtraParams()

  @JvmStatic fun instance() = extraParams

  @JvmStatic fun get() = extraParams
}
