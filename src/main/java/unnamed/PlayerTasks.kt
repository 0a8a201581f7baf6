/*
 * Holds the suspend bodies that module functions run as coroutines. PlayerTask and its siblings
 * drive a VideoPlayer, FileWriteTask writes a file, and ThumbnailTask extracts video frames. Each
 * body is a function object whose behaviour is picked by a kind number. CoroutineHelpers either
 * starts a body through Launcher or runs it blocking. ThumbnailGenerator runs a ThumbnailTask and
 * then releases the retriever it was given, whether the task succeeds or throws.
 */
package unnamed

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Base64
import expo.modules.filesystem.FileSystemFile
import expo.modules.filesystem.WriteOptions
import expo.modules.kotlin.jni.JavaScriptTypedArray
import expo.modules.kotlin.types.Either
import expo.modules.video.VideoThumbnail
import expo.modules.video.player.VideoPlayer
import expo.modules.video.records.AudioTrack
import expo.modules.video.records.SubtitleTrack
import expo.modules.video.records.VideoThumbnailOptions
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The module functions' coroutine bodies on the video player, the file write and the thumbnails.

/** 3 prepare, 9 play, 7 pause, 8 replay; getters 4 offset from live, 5 playing, 6 position, 10 volume, 11 live timestamp. */
class PlayerTask(private val player: VideoPlayer, completion: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Any? {
  /**
   * Kinds 3, 9, 7 and 8 prepare or change playback, and kinds 4, 5, 6, 10 and 11 return a current
   * player value. Any other kind ends in Errors.noMatchingBranch.
   */
  override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
    3 -> player.prepare()
    9 -> player.playing = true
    7 -> player.playing = false
    // Replay seeks to 0 before setting playing, so playback restarts from the beginning.
    8 -> {
      player.seekTo(0.0)
      player.playing = true
    }
    4 -> player.currentOffsetFromLive
    5 -> player.playing
    6 -> player.currentTime
    10 -> player.volume
    11 -> player.currentLiveTimestamp
    else -> Errors.noMatchingBranch()
  }
}

/** 0 sets the position, 1 seeks by the value (seconds). */
class PlayerValueTask(private val player: VideoPlayer, private val value: Double, completion: Continuation<*>?, private val kind: Int) :
  suspend (CoroutineScope) -> Any? {
  /**
   * Kind 0 seeks to value; any other kind seeks relative to currentTime. For example, at 12.5 s a
   * value of -5 seeks to 7.5.
   */
  override suspend fun invoke(scope: CoroutineScope): Any? = player.seekTo(if (kind == 0) value else player.currentTime + value)
}

/** 19 picks the subtitle track, 20 the audio track. */
class PlayerTrackTask(private val player: VideoPlayer, private val track: Any?, completion: Continuation<*>?, private val kind: Int) :
  suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    // Kind 19 casts the track to SubtitleTrack and every other kind casts it to AudioTrack. A null
    // track is assigned as null, and a track of the wrong type throws ClassCastException.
    if (kind == 19) player.subtitleTrack = track as SubtitleTrack? else player.audioTrack = track as AudioTrack?
    return Unit
  }
}

/** 0 sets whether the player loops. */
class PlayerFlagTask(private val player: VideoPlayer, private val flag: Boolean, completion: Continuation<*>?, private val kind: Int) :
  suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    // The kind is not consulted; the flag alone sets loop.
    player.loop = flag
    return Unit
  }
}

object CoroutineHelpers {
  /**
   * Forwards to Launcher.launch with a lambda that calls block with that lambda's own receiver.
   */
  @JvmStatic fun launchJob(scope: CoroutineScope, context: kotlin.coroutines.CoroutineContext?, start: kotlinx.coroutines.CoroutineStart?, block: suspend (CoroutineScope) -> Any?, mask: Int) =
    Launcher.launch(scope, context, start, { block(this) }, mask)

  /**
   * runBlocking holds the calling thread until the body finishes and returns the body's result.
   */
  @JvmStatic fun blockOn(context: kotlin.coroutines.CoroutineContext, block: suspend (CoroutineScope) -> Any?): Any? =
    kotlinx.coroutines.runBlocking(context) { block(this) }
}

object ContextErrors {
  @JvmStatic fun reportMissingContext(): Nothing = throw expo.modules.kotlin.exception.CodedException("ERR_CONTEXT_LOST", "The react context has been lost", null)
}

/** expo-file-system's File.write: the text (UTF-8, or base64 decoded) or the bytes, after the write access check. */
class FileWriteTask(
  private val module: FileSystemModule,
  private val file: FileSystemFile?,
  private val content: Either<*, *>?,
  private val options: WriteOptions?,
  completion: Continuation<*>?,
  private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    // A missing file fails with ModuleException before any permission check or write.
    val target = file ?: throw ModuleException("The file is not set")
    // Runs before the content is decoded or any directory is created.
    target.validatePermission(FileAccess.WRITE)
    // A String is decoded as base64 only when encoding is "base64"; otherwise it becomes UTF-8
    // bytes. A typed array is copied byte by byte, and null or any other content writes zero
    // bytes.
    val bytes = when (val value = content?.value) {
      is String -> if (options?.encoding == "base64") Base64.decode(value, Base64.DEFAULT) else value.toByteArray()
      is ByteArray -> value
      is JavaScriptTypedArray -> ByteArray(value.getLength()) { (value.read8Byte(it) and 0xFF).toInt().toByte() }
      else -> ByteArray(0)
    }
    // Creates any missing parent directories first, so a path into new folders can be written.
    target.file.parentFile?.mkdirs()
    // append true adds the bytes to the end; false or null options replace the whole contents.
    if (options?.append == true) target.file.appendBytes(bytes) else target.file.writeBytes(bytes)
    return Unit
  }
}

class FileSystemModule : Module() {
  override fun definition(): ModuleDefinitionData = ModuleDefinitionBuilder(this, false).apply { name = "FileSystem" }.buildModule()
}

/** expo-video's generateThumbnailsAsync body (kind 13): the frame nearest each time, scaled to fit the options' bounds. */
class ThumbnailTask(
  private val times: List<*>?,
  private val module: VideoModule,
  private val options: VideoThumbnailOptions?,
  completion: Continuation<*>?,
  private val kind: Int,
) : suspend (MediaMetadataRetriever) -> Any? {
  /**
   * A null list gives an empty result. Each element must be a Number of milliseconds, or the cast
   * throws.
   */
  override suspend fun invoke(retriever: MediaMetadataRetriever): Any? = times.orEmpty().map { time ->
    val millis = (time as Number).toLong()
    // getFrameAtTime takes microseconds, hence millis * 1000. OPTION_CLOSEST picks the frame
    // nearest that time rather than only a key frame.
    val frame = retriever.getFrameAtTime(millis * 1000, MediaMetadataRetriever.OPTION_CLOSEST)
      ?: throw ModuleException("Could not generate a thumbnail at $millis ms")
    // The smaller ratio meets both bounds and keeps the aspect ratio. For example, a 1920x1080
    // frame with maxWidth 480 and maxHeight 480 gives min(0.25, 0.444) = 0.25, so the thumbnail is
    // 480x270.
    val scale = minOf(
      options?.maxWidth?.let { it.toFloat() / frame.width } ?: 1f,
      options?.maxHeight?.let { it.toFloat() / frame.height } ?: 1f,
    )
    // Frames are only scaled down; a scale of 1 or more keeps the frame unchanged.
    val bitmap = if (scale < 1f) Bitmap.createScaledBitmap(frame, (frame.width * scale).toInt(), (frame.height * scale).toInt(), true) else frame
    VideoThumbnail(bitmap, millis)
  }
}

object ThumbnailGenerator {
  /** Runs [task] on the retriever, which is released after. */
  suspend fun generate(retriever: MediaMetadataRetriever, task: ThumbnailTask): Any? =
    try {
      // release runs in finally, so the retriever is freed even when a frame fails, and it must
      // not be used again after generate.
      task(retriever)
    } finally {
      retriever.release()
    }
}
