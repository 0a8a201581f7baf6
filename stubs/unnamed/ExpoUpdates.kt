/*
 * Stand-in for expo-updates (not here), under the names the app's code uses: its logger (levels,
 * codes, JSON log lines sent to logcat and to a log file it can purge), the roll-back-to-embedded
 * pieces (configuration, selection policy, manifests, the embedded loader), its procedure queue,
 * and the controller's extra params for the update server and the delegate whose state-change
 * callback JS can clear.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.util.Log
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import expo.modules.updates.db.UpdateEntity
import expo.modules.updates.db.UpdatesDatabase
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

enum class LogLevel(val priority: Int) { Trace(Log.VERBOSE), Debug(Log.DEBUG), Info(Log.INFO), Warn(Log.WARN), Error(Log.ERROR), Fatal(Log.ASSERT) }

enum class ErrorCode { None, NoUpdatesAvailable, UpdateAssetsNotAvailable, UpdateServerUnreachable, UpdateHasInvalidSignature, UpdateFailedToLoad, AssetsFailedToLoad, JSRuntimeError, Unknown }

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

/** The configuration: whether an update is embedded, the scope, and the embedded manifest's file. */
class UpdateConfig(@JvmField val embeddedEnabled: Boolean, @JvmField val scopeKey: String, @JvmField val embeddedManifest: File)

/** The roll-back-to-embedded directive, with its commit time. */
class EmbeddedUpdate(@JvmField val commitTime: Date)

/** What the loader got from the server: an update, or a directive. */
class UpdateLoadState(@JvmField val update: UpdateEntity?, @JvmField val directive: Any?)

class UpdateLoadResult(@JvmField val update: UpdateEntity?, @JvmField val applied: Boolean)

/** The embedded manifest: {"id", "commitTime" (ms), "runtimeVersion", "metadata"}. */
class EmbeddedManifest(private val json: JSONObject, private val scopeKey: String) {
  fun createUpdate() = UpdateEntity(json.getString("id"), Date(json.getLong("commitTime")), json.getString("runtimeVersion"), scopeKey, json)
}

object EmbeddedManifests {
  @JvmStatic fun read(context: Context, config: UpdateConfig) = EmbeddedManifest(JSONObject(config.embeddedManifest.readText()), config.scopeKey)
}

enum class MetadataKey(val key: String) { MANIFEST_FILTERS("manifestFilters") }

object ManifestMetadata {
  @JvmStatic fun readJson(key: MetadataKey, database: UpdatesDatabase, config: UpdateConfig): JSONObject? =
    database.readJsonData(key.key, config.scopeKey)?.let(::JSONObject)
}

/** The selection policy's roll-back rule. */
open class UpdatePolicy {
  /**
   * Rolls back when the embedded update passes the manifest filters (each filter key that its
   * metadata has must match) and the launched update is older than the directive.
   */
  open fun shouldApply(directive: EmbeddedUpdate, embedded: UpdateEntity, launched: UpdateEntity?, filters: JSONObject?): Boolean {
    val metadata = embedded.manifest.optJSONObject("metadata")
    if (filters != null && metadata != null && filters.keys().asSequence().any { metadata.has(it) && metadata.get(it).toString() != filters.get(it).toString() }) {
      return false
    }
    return launched == null || launched.commitTime.before(directive.commitTime)
  }
}

/** What a load tells its caller; kind 17 is the roll-back load's, which takes the update as is. */
class LoaderCallback(@JvmField val kind: Int)

class LoaderResult(@JvmField val update: UpdateEntity?)

interface UpdateLoader {
  suspend fun load(callback: LoaderCallback): LoaderResult
}

/** Loads the embedded update into the database (its manifest copied into the updates directory). */
class EmbeddedUpdateLoader(
  private val context: Context,
  private val config: UpdateConfig,
  private val logger: LogMessageFactory,
  private val database: UpdatesDatabase,
  private val directory: File,
  private val scope: CoroutineScope,
) : UpdateLoader {
  override suspend fun load(callback: LoaderCallback): LoaderResult = withContext(scope.coroutineContext) {
    val update = EmbeddedManifests.read(context, config).createUpdate()
    directory.mkdirs()
    config.embeddedManifest.copyTo(File(directory, "${update.id}.manifest.json"), overwrite = true)
    database.updateDao().insertUpdate(update, "EMBEDDED")
    logger.info("Loaded the embedded update ${update.id}")
    LoaderResult(update)
  }
}

/** The embedded load run as a state machine over its frame, EmbeddedLoaderContinuation. */
class EmbeddedLoaderHandle(private val loader: UpdateLoader) {
  suspend fun load(): Any? = kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { process(null, it) }

  fun process(arg: Any?, continuation: Continuation<*>): Any? {
    val frame = if (continuation is EmbeddedLoaderContinuation && continuation.stateLabel and Int.MIN_VALUE != 0) {
      continuation.stateLabel -= Int.MIN_VALUE
      continuation
    } else {
      EmbeddedLoaderContinuation(this, continuation as ContinuationImpl)
    }
    val result: Any?
    when (frame.stateLabel) {
      0 -> {
        frame.stateLabel = 1
        result = (suspend { loader.load(LoaderCallback(17)) }).startCoroutineUninterceptedOrReturn(frame)
        if (result === COROUTINE_SUSPENDED) return result
      }
      1 -> result = frame.result.getOrThrow()
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    return (result as LoaderResult).update
  }
}

/** A procedure of the updates state machine, run by the scheduler one at a time. */
interface ScheduledTask {
  fun taskName(): String

  suspend fun execute(callback: TaskProgressCallback)
}

class TaskRequest(@JvmField val task: ScheduledTask, @JvmField val completion: CompletableJobHandle = Jobs.create())

class PendingQueue

class LogMessage(@JvmField val factory: LogMessageFactory, @JvmField val name: String)

/** A timer for one procedure: stopping it logs the procedure's name and how long it ran. */
class TimedLogEntry(@JvmField val startMillis: Long, private val writer: LogHandler, private val message: LogMessage) {
  fun stop() {
    val duration = System.currentTimeMillis() - startMillis
    writer.log(LogLevel.Info, LogMessageFactory.create("${message.name} timer stopped", ErrorCode.None, LogLevel.Info, null, null, duration), null)
  }
}

/** What a procedure reports to: its completion stops its timer. */
class TaskProgressCallback(private val entry: TimedLogEntry, @JvmField val request: TaskRequest, @JvmField val scheduler: TaskScheduler) {
  fun onComplete() = entry.stop()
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
