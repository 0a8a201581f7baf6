/*
 * Bundles many unrelated single-purpose behaviours into one class: clock readings, GIF drawable
 * export to a file, an embedded-update apply path, resource probing, view-attach hooks and
 * display-size bounds. The class has no instance fields, so every method depends only on its
 * arguments, and the companion's named instances behave identically. The update path runs in
 * order: prepareEmbeddedUpdate checks the load state's directive, then applyEmbeddedUpdate checks
 * config and policy, loads the embedded update and stores the directive's commit time in the
 * database. Failures in that load are logged and reported as false rather than thrown.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.util.Log
import android.view.View
import expo.modules.updates.db.UpdateEntity
import expo.modules.updates.db.UpdatesDatabase
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * One class answers for every listed interface; interfaces it does not really support get empty or
 * constant bodies, such as recycle, canHandle, reset and getEncodeStrategy.
 */
open class EmbeddedUpdateHandler :
    ElapsedClock, ReturnTyped,
    DataConverter,
    ElapsedClockSource, AttachStrategy,
    BitmapSink,
    DisplayAdapter,
    ValueBinder, JsonInterop, StreamParser, ImageEncoder, ResourceLoader {

    companion object {
        /**
         * Stays null until ensureInstance is called; callers that read it first get null.
         */
        @JvmField
        var instance: EmbeddedUpdateHandler? = null

        @JvmField
        val elapsedClock = EmbeddedUpdateHandler()

        @JvmField
        val nanoClock = EmbeddedUpdateHandler()

        @JvmField
        val uptimeClock = EmbeddedUpdateHandler()

        @JvmField
        val embeddedInstaller = EmbeddedUpdateHandler()

        @JvmField
        val fallbackLoader = EmbeddedUpdateHandler()

        @JvmField
        val imageEncoder = EmbeddedUpdateHandler()

        @JvmField
        val rollbackHandler = EmbeddedUpdateHandler()

        @JvmStatic
        @Synchronized
        fun ensureInstance() {
            if (instance == null) {
                instance = EmbeddedUpdateHandler()
            }
        }

        /**
         * Overwrites the array in place with 0.0; an empty array is left as is.
         */
        @JvmStatic
        fun zeroFill(values: DoubleArray) {
            var i = 0
            val length = values.size
            while (i < length) {
                values[i] = 0.0
                i++
            }
        }
    }

    override fun recycle(target: BitmapHolder, bitmap: Bitmap) {
    }

    override fun getEncodeStrategy(options: EncodeOptions): Int {
        return 1
    }

    override fun encodeToFile(value: Any?, file: File, options: EncodeOptions): Boolean {
        // A value that is not a ReferenceHolder wrapping a DrawableWrapper throws
        // ClassCastException here, outside the try, so it propagates instead of returning false.
        val drawable = (value as ReferenceHolder).get() as DrawableWrapper
        return try {
            val frameSource = drawable.state.frameSource as GifFrameSource
            // asReadOnlyBuffer shares the decoder's bytes but has its own position, so writing it
            // out does not move the decoder's buffer.
            val asReadOnlyBuffer = frameSource.decoder.rawData.asReadOnlyBuffer()
            ByteBufferFiles.writeTo(asReadOnlyBuffer, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun canHandle(source: SourceInfo): Boolean {
        return false
    }

    override fun convert(value: Any?): Any? {
        return (value as ByteArray?)
    }

    override fun getReturnType(): ReturnType {
        return ReturnType.LONG
    }

    override fun elapsedRealtimeMillis(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun nanoTimeMicros(): Long {
        // Integer division truncates to microseconds, e.g. 1_500_999 ns gives 1500.
        return System.nanoTime() / 1000
    }

    override fun elapsedRealtimeMicros(): Long {
        // Same unit as nanoTimeMicros but from the boot-relative clock, which keeps counting
        // through deep sleep.
        return SystemClock.elapsedRealtimeNanos() / 1000
    }

    override fun readLong(values: ValueSource, i: Int): Long {
        // Assumes the source is backed by a LongValueSource; any other backing throws
        // ClassCastException.
        return (values.backing as LongValueSource).getLong(i)
    }

    open suspend fun prepareEmbeddedUpdate(
        context: Context,
        config: UpdateConfig,
        logger: LogMessageFactory,
        database: UpdatesDatabase,
        policy: UpdatePolicy,
        file: File,
        launchedUpdate: UpdateEntity,
        loadState: UpdateLoadState,
    ): UpdateLoadResult {
        val update = loadState.update
        val directive = loadState.directive
        // Without an EmbeddedUpdate directive the loaded update passes through untouched, with the
        // applied flag false.
        if (directive == null || directive !is EmbeddedUpdate) {
            return UpdateLoadResult(update, false)
        }
        val applied = applyEmbeddedUpdate(context, config, logger, database, policy, file, launchedUpdate, directive)
        // Once a directive is handled the update is dropped (null) and only the applied flag is
        // reported.
        return UpdateLoadResult(null, applied)
    }

    open suspend fun applyEmbeddedUpdate(
        context: Context,
        config: UpdateConfig,
        logger: LogMessageFactory,
        database: UpdatesDatabase,
        policy: UpdatePolicy,
        file: File,
        launchedUpdate: UpdateEntity,
        directive: EmbeddedUpdate,
    ): Boolean {
        // When embedded updates are disabled nothing is read from the manifest or database.
        if (!config.embeddedEnabled) {
            return false
        }
        val embeddedUpdate = EmbeddedManifests.read(context, config).createUpdate()
        val filters = ManifestMetadata.readJson(MetadataKey.MANIFEST_FILTERS, database, config)
        // The policy sees the directive, the update built from the embedded manifest, the running
        // update and the stored manifest filters; a false answer stops here with false.
        if (!policy.shouldApply(directive, embeddedUpdate, launchedUpdate, filters)) {
            return false
        }
        // The commit time is copied onto the in-memory update before loading, then written to the
        // database row after loading.
        embeddedUpdate.commitTime = directive.commitTime
        var applied = false
        try {
            val scope = CoroutineScope(Job() + Dispatchers.IO)
            val loader: UpdateLoader = EmbeddedUpdateLoader(context, config, logger, database, file, scope)
            val loadedUpdate = loader.load(LoaderCallback(17)).update
            val updateDao = database.updateDao()
            // A null loaded update throws here and is caught below, which is the case the logged
            // message describes.
            updateDao.setUpdateCommitTime(loadedUpdate!!, directive.commitTime)
            applied = true
        } catch (e: Exception) {
            logger.error(
                "Embedded update erroneously null when applying roll back to embedded directive",
                e,
                ErrorCode.UpdateFailedToLoad,
                null,
            )
        }
        return applied
    }

    open fun ignoreDimensions(dimensions: DimensionSource, i: Int, i1: Int) {
    }

    override fun reset() {
    }

    override fun createAction(view: AttachableView): () -> Unit {
        // The listener is registered immediately, before the returned action ever runs.
        val listener = AttachListener(view, 0)
        view.addOnAttachStateChangeListener(listener)

        // The returned action keeps references to both the view and the listener.
        return LazyFunction(1, view, listener)
    }

    override fun toDouble(value: Any?): Any? {
        // Null maps to null; e.g. 3L becomes 3.0.
        val l = value as Long?
        if (l != null) {
            return l.toDouble()
        }
        return null
    }

    override fun probeResource(context: Context, name: String, resolver: ResourceResolver): ResourceResult {
        val result = ResourceResult()

        // A non-zero primary value wins with choice 1 and the fallback is never queried.
        result.primaryValue = resolver.queryPrimary(context, name, true)
        if (result.primaryValue != 0) {
            result.choice = 1
            return result
        }

        result.fallbackValue = resolver.queryFallback(context, name)
        // Only a non-zero fallback sets choice to -1; if both are zero, choice keeps whatever
        // ResourceResult starts with.
        if (result.fallbackValue != 0) {
            result.choice = -1
        }
        return result
    }

    open fun fillScreenBounds(view: View, rect: Rect) {
        val displayMetrics = view.resources.displayMetrics
        // Uses the whole display size from the view's resources, not the view's own position or
        // size, with the origin at 0,0.
        rect.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
    }
}
