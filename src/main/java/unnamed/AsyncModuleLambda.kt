/*
 * Mode 0 writes content to a file through FileWriteTask. Mode 1 stores a string under a key in the
 * secure store. Every other mode builds thumbnails from a video player's source. Each branch reads
 * three positional arguments from args and casts receiver to the module type that branch needs.
 */
package unnamed

import android.media.MediaMetadataRetriever
import android.webkit.URLUtil
import expo.modules.filesystem.FileSystemFile
import expo.modules.filesystem.WriteOptions
import expo.modules.kotlin.types.Either
import expo.modules.securestore.SecureStoreOptions
import expo.modules.video.player.VideoPlayer
import expo.modules.video.records.VideoSource
import expo.modules.video.records.VideoThumbnailOptions
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Converts the invocation arguments for one of three module functions, selected by [mode],
// and runs that function's body.
class AsyncModuleLambda(
    private val receiver: Module,
    private val mode: Int
) : suspend (CoroutineScope, Array<Any?>) -> Any? {

    /**
     * Only modes 0 and 1 have their own branches, so any other value, such as 7, reaches the
     * thumbnail branch.
     */
    override suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? = when (mode) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val destination = args[0] as FileSystemFile?
            val content = args[1] as Either<*, *>?
            val options = args[2] as WriteOptions?

            val call = FileWriteTask(receiver as FileSystemModule, destination, content, options, null, 8)
            // The write runs in Dispatchers.IO and its result is dropped, so callers
            // always get Unit.
            withContext(Dispatchers.IO, call)
            Unit
        }

        1 -> {
            val value = args[0] as String?
            val key = args[1] as String?

            @Suppress("UNCHECKED_CAST")
            val options = args[2] as SecureStoreOptions?

            if (key == null) {
                // A null key stops the call before anything is stored. A null value is still
                // passed on to storeValue.
                throw ModuleError(6)
            }
            (receiver as SecureStoreModule).storeValue(key, value, options, false)
            Unit
        }

        else -> {
            // Unlike the other arguments, the player is cast as non-null, so a null first argument
            // throws here.
            val player = args[0] as VideoPlayer
            val timesMillis = args[1] as List<*>?
            val options = args[2] as VideoThumbnailOptions?

            val videoSource = player.loadedSource ?: player.requestedSource.value
            // A source the player has already loaded wins over the requested one.
            val uri = videoSource?.uri
            if (videoSource == null || uri == null) {
                Errors.illegalState("Video source is not set")
                null
            } else {
                val sourcePath = uri.toString()
                val retriever = MediaMetadataRetriever()

                when {
                    URLUtil.isFileUrl(sourcePath) -> {
                        retriever.setDataSource(sourcePath.replace("file://", ""))
                    }

                    URLUtil.isContentUrl(sourcePath) -> {
                        // Both the descriptor and the stream are closed once setDataSource
                        // returns. If no descriptor is returned, no data source is set.
                        player.context.contentResolver
                            .openFileDescriptor(uri, "r")
                            ?.use { parcelFileDescriptor ->
                                FileInputStream(parcelFileDescriptor.fileDescriptor).use { inputStream ->
                                    retriever.setDataSource(inputStream.fd)
                                }
                            }
                    }

                    else -> {
                        // Remote or other URIs are passed with the source's headers, or an empty
                        // map when it has none.
                        retriever.setDataSource(sourcePath, videoSource.headers ?: emptyMap())
                    }
                }

                // The task carries the requested times and options, and the generator's result
                // becomes this branch's return value.
                ThumbnailGenerator.generate(
                    retriever,
                    ThumbnailTask(timesMillis, receiver as VideoModule, options, null, 13)
                )
            }
        }
    }
}
