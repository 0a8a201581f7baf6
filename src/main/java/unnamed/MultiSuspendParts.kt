package unnamed

import android.content.ContentResolver
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.MediaStore
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.coroutines.withContext

// What MultiSuspendLambda's cases work on.

object ContextSwitch {
  /** withContext for a caller that hands its continuation in itself. */
  @JvmStatic fun withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?, continuation: Continuation<*>): Any? =
    callSuspending(continuation) { withContext(context, block) }
}

/** A registered module, as the observers that send its events hold it. */
class ModuleEntry(@JvmField val module: Module)

/** Watches the media library for one media type; its module sends mediaLibraryDidChange. */
class MediaLibraryObserver(
  @JvmField val moduleHolder: ModuleEntry,
  @JvmField val mediaType: MediaType,
  @JvmField val resolver: ContentResolver,
) {
  @JvmField var lastChangeStamp = 0L
}

/** Kind 7: the library's change stamp for the media type, the newest generation among its files. */
class MediaQueryBlock(
  private val observer: MediaLibraryObserver,
  private val mediaType: MediaType,
  @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
  private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? =
    observer.resolver.query(
      MediaStore.Files.getContentUri("external"),
      arrayOf(MediaStore.MediaColumns.GENERATION_MODIFIED),
      "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?",
      arrayOf(mediaType.mediaStoreType.toString()),
      null,
    )?.use { cursor ->
      var newest = 0L
      while (cursor.moveToNext()) newest = maxOf(newest, cursor.getLong(0))
      newest
    } ?: 0L
}

/** Compose's Animatable: a value that springs to a target (floats, with a spring spec) or snaps to it. */
class AnimatedValue(initial: Any?) {
  val targetState = MutableStateFlow(initial)

  @Volatile private var value: Any? = initial

  fun currentValue(): Any? = value

  suspend fun animateTo(target: Any?, spec: Any? = null) {
    targetState.value = target
    val start = value
    if (target is Float && start is Float && spec is SpringSpec) {
      var position = start
      var velocity = 0f
      val damping = 2 * spec.dampingRatio * sqrt(spec.stiffness)
      while (abs(target - position) > spec.visibilityThreshold || abs(velocity) > spec.visibilityThreshold) {
        delay(FRAME_MILLIS)
        velocity += (spec.stiffness * (target - position) - damping * velocity) * FRAME_MILLIS / 1000f
        position += velocity * FRAME_MILLIS / 1000f
        value = position
      }
    }
    value = target
  }

  /** Sets the value at once, for a caller that hands its continuation in itself. */
  fun snapTo(target: Any?, continuation: Continuation<*>): Any? = callSuspending(continuation) {
    targetState.value = target
    value = target
    Unit
  }

  companion object {
    private const val FRAME_MILLIS = 16L

    /** animateTo with the default velocity and no per-frame block (the bits of mask). */
    @JvmStatic fun animateToDefault(
      animated: AnimatedValue,
      target: Any?,
      spec: Any?,
      initialVelocity: Any?,
      block: Any?,
      continuation: Continuation<*>,
      mask: Int,
    ): Any? = callSuspending(continuation) { animated.animateTo(target, spec) }
  }
}

/** A node that fades in while shown, out when hidden or dismissed. */
class FadeNode(@JvmField val alpha: AnimatedValue, @JvmField val alphaSpec: SpringSpec) {
  @JvmField var hidden = false
  @JvmField var dismissed = false
}

/** Runs its action once its delay has passed. */
class DelayedActionNode(@JvmField var delayMillis: Long, private val action: () -> Unit) {
  fun onTimeout() = action()
}

/** Work waiting to be performed. */
class PendingWork(private val work: suspend () -> Unit) {
  companion object {
    @JvmStatic fun perform(work: PendingWork, continuation: Continuation<*>): Any? = callSuspending(continuation) { work.work() }
  }
}

/** Tasks that run side by side in one scope. */
class ScopedWorker(@JvmField val tasks: List<suspend () -> Unit>)

/** Launches each of the worker's tasks in the scope; the scope ends when all have. */
class WorkerBlock(private val worker: ScopedWorker, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
  suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    worker.tasks.forEach { scope.launch { it() } }
    return Unit
  }
}

/** Brings a node back to its rest value. */
class SnapBackNode(@JvmField val animatedValue: AnimatedValue)

class DragOffsetNode(@JvmField val animatedOffset: AnimatedValue)

/** Syncs its steps, in order, in one scope. */
class SyncCoordinator(@JvmField val steps: List<suspend () -> Unit>)

/** Kind 10: the coordinator's steps one after another. */
class SyncBlock(private val coordinator: SyncCoordinator, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, private val kind: Int) :
  suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    coordinator.steps.forEach { it() }
    return Unit
  }
}

/** Permission grants as they change. */
class PermissionSource(private val grants: Flow<Boolean>) {
  fun changes() = PermissionChanges(grants)
}

class PermissionChanges(private val grants: Flow<Boolean>) {
  /** collect for a caller that hands its continuation in itself. */
  fun collect(collector: FlowCollector<Boolean>, continuation: Continuation<*>): Any? = callSuspending(continuation) { grants.collect(collector) }
}

/** Tells [onChange] when a permission is granted or taken back. */
class PermissionMonitor(@JvmField val source: PermissionSource, @JvmField val onChange: (Boolean) -> Unit)

/** The grant last seen; null before the first. */
class PermissionState {
  @JvmField var granted: Boolean? = null
}

class PermissionCollector(private val state: PermissionState, private val monitor: PermissionMonitor) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    if (state.granted == value) return
    state.granted = value
    monitor.onChange(value)
  }
}

class DeferredValue(private val deferred: Deferred<Any?>) {
  fun await(continuation: Continuation<*>): Any? = callSuspending(continuation) { deferred.await() }
}

/** A dose taken, as the app records it. */
class Dose(@JvmField val id: String, @JvmField val amount: Double, @JvmField val takenAt: Long) {
  fun toEntity() = DoseEntity(id, amount, takenAt)
}

data class DoseEntity(val id: String, val amount: Double, val takenAt: Long)

object RecordMapper {
  @JvmStatic fun toRecord(entity: DoseEntity): Map<String, Any?> =
    mapOf("id" to entity.id, "amount" to entity.amount, "time" to entity.takenAt)
}

class UpdateBatch(@JvmField val records: ArrayList<Any?>, @JvmField val replace: Boolean, @JvmField val timestamp: Long)

object Timestamps {
  @JvmStatic fun current() = System.currentTimeMillis()
}

/** The records service's stand-in: it keeps the batches it is sent and answers how many records were written. */
object BatchWriter {
  @JvmField val written = ArrayList<UpdateBatch>()

  @JvmStatic fun submit(batch: UpdateBatch, continuation: Continuation<*>): Any? = callSuspending(continuation) {
    synchronized(written) { written += batch }
    batch.records.size
  }
}

/** Closes its resource after it has gone unused for a while. */
class IdleCloser(@JvmField val onIdle: IdleCallback) {
  @JvmField val lock = Any()
  @JvmField var closed = false
  @JvmField var refCount = 0
  @JvmField var pending: Any? = null
}

fun interface IdleCallback {
  fun invoke()
}

// The app-metrics session insert.

object Serializers {
  @JvmStatic fun forString(companion: String.Companion): KSerializer<String> = String.serializer()

  /** A map with string keys and values of [valueSerializer]. */
  @JvmStatic fun <V> mapSerializer(valueSerializer: KSerializer<V>): KSerializer<Map<String, V>> =
    MapSerializer(String.serializer(), valueSerializer)
}

object TextSerializer {
  @JvmField val instance: KSerializer<String> = String.serializer()
}

/** A metrics session as stored (expo-app-metrics' Session). */
class SessionRecord(
  @JvmField val id: String,
  @JvmField val startDate: String,
  @JvmField val endDate: String?,
  @JvmField val isActive: Boolean,
  @JvmField val environment: String?,
  @JvmField val appName: String?,
  @JvmField val appVersion: String?,
  @JvmField val buildNumber: String?,
  @JvmField val appIdentifier: String?,
  @JvmField val updateId: String?,
  @JvmField val updateChannel: String?,
  @JvmField val updateExtras: String?,
  @JvmField val deviceModel: String?,
  @JvmField val deviceManufacturer: String?,
  @JvmField val osName: String?,
  @JvmField val osVersion: String?,
  @JvmField val language: String?,
  @JvmField val region: String?,
  @JvmField val timeZone: String?,
  @JvmField val runtimeVersion: String?,
  @JvmField val sdkVersion: String?,
)

object DbCalls {
  /** QueryRunner.perform for a caller that hands its continuation in itself. */
  @JvmStatic fun execute(db: SQLiteOpenHelper, continuation: Continuation<*>, block: (SQLiteDatabase) -> Any?, isReadOnly: Boolean, inTransaction: Boolean): Any? =
    callSuspending(continuation) { QueryRunner.perform(db, block, isReadOnly, inTransaction) }
}

/** A DAO's statement; kind 29 inserts a session, each of its fields in its column. */
class DaoBlock(private val kind: Int, private val dao: Any, private val session: SessionRecord) : (SQLiteDatabase) -> Any? {
  override fun invoke(db: SQLiteDatabase): Any? = db.insertOrThrow("sessions", null, ContentValues().apply {
    put("id", session.id)
    put("startDate", session.startDate)
    put("endDate", session.endDate)
    put("isActive", session.isActive)
    put("environment", session.environment)
    put("appName", session.appName)
    put("appVersion", session.appVersion)
    put("buildNumber", session.buildNumber)
    put("appIdentifier", session.appIdentifier)
    put("updateId", session.updateId)
    put("updateChannel", session.updateChannel)
    put("updateExtras", session.updateExtras)
    put("deviceModel", session.deviceModel)
    put("deviceManufacturer", session.deviceManufacturer)
    put("osName", session.osName)
    put("osVersion", session.osVersion)
    put("language", session.language)
    put("region", session.region)
    put("timeZone", session.timeZone)
    put("runtimeVersion", session.runtimeVersion)
    put("sdkVersion", session.sdkVersion)
  })
}
