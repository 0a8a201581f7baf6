/*
 * Runs file uploads and downloads as suspending bodies, and also drives an endless frame loop for
 * a `TransferManager`. The upload builds a raw or multipart request body with progress wrapping
 * and suspends until an HTTP callback resumes it. The download resolves a destination entry and
 * hands the transfer to the IO dispatcher. The frame loop waits on the owner's lock for work, runs
 * each frame through the clock, and then clears the owner's removal bookkeeping. The companion
 * helpers empty the owner-shared lists and sets while holding that same lock.
 */
package unnamed

import expo.modules.filesystem.DownloadTaskOptions
import expo.modules.filesystem.FileSystemDownloadTask
import expo.modules.filesystem.FileSystemFile
import expo.modules.filesystem.FileSystemPath
import expo.modules.filesystem.FileSystemUploadTask
import expo.modules.filesystem.UploadTaskOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URI
import java.net.URLConnection
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

// Suspend body shared by three jobs: mode 0 uploads a file, mode 1 downloads to a path,
// mode 2 runs the owner's frame loop.
class FileTransferCoroutine private constructor(
    private val mode: Int,
    private val owner: TransferManager?,
) : suspend (Any?, Any?) -> Any? {

    /**
     * Leaves the owner null; the upload and download bodies never read it.
     */
    constructor(mode: Int) : this(mode, null)

    /**
     * Fixes the mode to the frame loop, which needs the owner.
     */
    constructor(owner: TransferManager) : this(2, owner)

    /**
     * For modes 0 and 1, `arg` is a four-element array; any other mode treats `arg` as the
     * `FrameClock` and ignores `scope`.
     */
    override suspend fun invoke(scope: Any?, arg: Any?): Any? {
        return when (mode) {
            0 -> upload(arg as Array<Any?>)
            1 -> download(arg as Array<Any?>)
            else -> runFrames(owner as TransferManager, arg as FrameClock)
        }
    }

    /**
     * The argument order is task, URL string, file and options.
     */
    private suspend fun upload(args: Array<Any?>): Any? {
        val task = args[0] as FileSystemUploadTask
        val url = args[1] as String
        val file = args[2] as FileSystemFile
        val options = args[3] as UploadTaskOptions

        // Permission is checked before any task state changes or file access.
        file.validatePermission(FileAccess.READ)
        task.x = false

        val entry = file.entry()
        // A missing file throws code 11 before any request is built.
        if (!entry.exists()) {
            throw FileTransferException("File does not exist", 11)
        }

        // Ordinal 1 sends a multipart form and ordinal 0 sends the file body alone; both are
        // wrapped with a progress tracker tied to the task.
        val body = when (options.uploadType.ordinal) {
            1 -> {
                val builder = MultipartBuilder()
                builder.setType(MultipartContent.FORM)
                options.parameters?.forEach { (key, value) ->
                    builder.addFormField(key, value)
                }

                // An entry with no file name is sent as "upload".
                val fileName = entry.fileName ?: "upload"
                // The MIME type falls back in order: options, then the entry's type, then a guess
                // from the name, then octet-stream. For example, "photo.png" with neither of the
                // first two is guessed from its extension.
                val mimeType = options.mimeType
                    ?: (entry.type ?: (URLConnection.guessContentTypeFromName(fileName) ?: "application/octet-stream"))
                // Without an explicit field name, the file name doubles as the form field.
                val fieldName = options.fieldName ?: fileName

                builder.parts.add(MultipartPartBuilder.createFormData(fieldName, fileName, FileRequestBody(entry, mimeType)))
                FileRequestBody(builder.build(), UploadProgress(task, 0))
            }
            0 -> {
                FileRequestBody(FileRequestBody(entry, null), UploadProgress(task, 1))
            }
            else -> {
                // Any other upload type calls the no-match handler and returns null if that call
                // returns.
                Errors.noMatchingBranch()
                return null
            }
        }

        // Headers are added in map order; the method and body are set last.
        val requestBuilder = RequestBuilder()
        requestBuilder.url(url)
        options.headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }
        requestBuilder.method(options.httpMethod, body)
        val request = requestBuilder.build()

        // The coroutine stays suspended until the callback built below resumes `cont`. The
        // `canceled` flag is shared only with that callback.
        return suspendCancellableCoroutine<Any?> { cont ->
            val canceled = AtomicBoolean(false)
            val call = HttpCall(FileSystemUploadTask.httpClient, request, false)
            // The call is stored on the task before it is enqueued, so anything holding the task
            // can reach the in-flight call.
            task.call = call
            call.enqueue(ImageLoader(task, canceled, cont, 13))
            @Suppress("UNCHECKED_CAST")
            cont.invokeOnCancellation(TaskFunction(task, 9) as (Throwable?) -> Unit)
        }
    }

    /**
     * The argument order is task, URI, target path and optional options; null options simply means
     * no extra headers.
     */
    private suspend fun download(args: Array<Any?>): Any? {
        val task = args[0] as FileSystemDownloadTask
        val url = args[1] as URI
        val file = args[2] as FileSystemPath
        val options = args[3] as DownloadTaskOptions?

        file.validatePermission(FileAccess.WRITE)
        // The progress flags and byte count are reset at the start of every run.
        task.x = false
        task.y = false
        task.bytesWritten = 0L

        // The destination is derived from the target path and the URI, and recorded on the task
        // before the request starts.
        val destination = EntryResolver.resolve(file, url)
        task.destination = destination

        val builder = RequestBuilder()
        builder.url(url.toString())
        options?.headers?.forEach { (key, value) ->
            builder.addHeader(key, value)
        }
        val request = builder.build()

        // The transfer itself runs on Dispatchers.IO.
        return withContext(Dispatchers.IO, DownloadTransfer(task, request, destination, false, 0L))
    }

    /**
     * Never returns. The scratch lists and sets are allocated once and reused by every frame.
     */
    private suspend fun runFrames(owner: TransferManager, frameClock: FrameClock): Nothing {
        val pendingList = ArrayList<Any?>()
        val queuedList = ArrayList<Any?>()
        val activeList = ArrayList<Any?>()
        val pendingSet = ObjectSet()
        val activeSet = ObjectSet()
        val sharedSet = ObjectSet()
        val sharedView = ObjectSetView(sharedSet)
        val appliedSet = ObjectSet()

        while (true) {
            // Entering and leaving the owner's lock orders this iteration after any writer that
            // released it.
            synchronized(owner.lock) {}

            // Parks the continuation on the owner until work is reported, unless work is already there.
            if (!owner.hasPendingWork()) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val resumeNow = synchronized(owner.lock) {
                        // Checking again inside the lock means work reported between the outer
                        // check and parking resumes at once instead of waiting on a stored
                        // continuation.
                        if (owner.hasPendingWork()) {
                            continuation
                        } else {
                            owner.workContinuation = continuation
                            null
                        }
                    }
                    // Resuming happens outside the lock.
                    resumeNow?.resume(Unit)
                }
            }

            // Pending work without frame work loops back to wait again.
            if (!owner.hasFrameWork()) {
                continue
            }

            frameClock.withFrame(
                FrameWork(owner, sharedSet, appliedSet, pendingList, queuedList, pendingSet, activeList, activeSet, sharedView)
            )

            // Takes the removed references together with their states and resets the related bookkeeping.
            val removedPairs = synchronized(owner.lock) {
                // With nothing removed, the shared empty pair list is used and no maps are
                // cleared.
                if (owner.removedReferences.isNotEmpty()) {
                    val removed = ListCopies.copyOf(owner.removedReferences)
                    owner.removedReferences.clear()
                    val maps = owner.stateMaps
                    maps.first.clear()
                    maps.second.clear()
                    owner.pendingStates.clear()
                    val pairs = PairList(removed.size)
                    for (index in 0 until removed.size) {
                        val reference = removed.content[index] as EntryReference
                        // Each state must be read before `referenceStates` is cleared below. For
                        // example, two removed references yield two pairs, each holding its own
                        // state.
                        pairs.add(reference to owner.referenceStates.get(reference))
                    }
                    owner.referenceStates.clear()
                    pairs
                } else {
                    EmptyLists.pairs
                }
            }

            // The pairs are unpacked but not used further.
            for (index in 0 until removedPairs.size) {
                val (reference, state) = removedPairs.content[index] as Pair<*, *>
            }

            // After every frame the status counter goes back to zero and action 29 is posted.
            val status = owner.status
            status.count.set(0)
            status.actions.post(PendingAction(29))
        }
    }

    companion object {
        /**
         * In one lock hold, every task in `tasks`, `releasedTasks` and `discardedTasks` is stopped
         * and released. Paused tasks are only paused, cleared tasks are just dropped, and each
         * collection is emptied after it is processed.
         */
        @JvmStatic
        fun resetWorkingState(
            owner: TransferManager,
            pendingList: MutableList<Any?>,
            queuedList: MutableList<Any?>,
            tasks: MutableList<Any?>,
            releasedTasks: ObjectSet,
            pausedTasks: ObjectSet,
            clearedTasks: ObjectSet,
            discardedTasks: ObjectSet,
        ) {
            synchronized(owner.lock) {
                pendingList.clear()
                queuedList.clear()
                tasks.forEach { value ->
                    val task = value as TransferTask
                    task.stop()
                    owner.release(task)
                }
                tasks.clear()
                releasedTasks.forEachElement { value ->
                    val task = value as TransferTask
                    task.stop()
                    owner.release(task)
                }
                releasedTasks.clear()
                pausedTasks.forEachElement { value ->
                    val task = value as TransferTask
                    task.pause()
                }
                pausedTasks.clear()
                clearedTasks.clear()
                discardedTasks.forEachElement { value ->
                    val task = value as TransferTask
                    task.stop()
                    owner.release(task)
                }
                discardedTasks.clear()
            }
        }

        @JvmStatic
        fun drainPendingTasks(
            target: MutableList<Any?>,
            owner: TransferManager,
        ) {
            // `target` is emptied outside the lock, then filled with the owner's pending tasks in
            // order while the owner's list is emptied under the lock.
            target.clear()
            synchronized(owner.lock) {
                owner.pendingTasks.forEach { value ->
                    target.add(value)
                }
                owner.pendingTasks.clear()
            }
        }
    }
}

// Visits every occupied slot of the set, reading eight metadata bytes per group.
private inline fun ObjectSet.forEachElement(
    action: (Any?) -> Unit,
) {
    val elements = elements
    val metadata = metadata
    // Each metadata long holds eight slot bytes. Scanning ends at `size - 2`, so nothing is
    // visited when there are fewer than two longs.
    val lastIndex = metadata.size - 2
    if (lastIndex >= 0) {
        var group = 0
        while (true) {
            var slot = metadata[group]
            // A group is skipped only when every byte has its high bit set and its low bit clear,
            // so none of its bytes can be below 128.
            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                // Groups before `lastIndex` yield 8, because the inverted negative difference has
                // a zero sign bit. At `lastIndex` the difference is 0, its inverse is -1, the
                // shift gives 1, and so 7 bytes are checked.
                val count = 8 - ((group - lastIndex).inv() ushr 31)
                for (offset in 0 until count) {
                    // A byte below 128 marks an occupied slot; its element sits at group times 8
                    // plus the offset.
                    if ((slot and 0xffL) < 128L) {
                        action(elements[(group shl 3) + offset])
                    }
                    slot = slot shr 8
                }
                // Only the last group has fewer than eight bytes, so the scan stops there.
                if (count != 8) {
                    break
                }
            }
            if (group == lastIndex) {
                break
            }
            group++
        }
    }
}
