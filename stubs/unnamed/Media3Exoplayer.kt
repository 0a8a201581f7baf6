/*
 * Stand-in for media3's player library (not served here): the loader and its callbacks, the DASH
 * source's UTC-timing load over HTTP and its SNTP clock, the DRM session manager's event handler,
 * the audio-becoming-noisy hand-off, player-state listeners and the video graph factories.
 */
package unnamed

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.time.OffsetDateTime

/** A unit of work the loader runs on its thread. */
interface Loadable {
  @Throws(IOException::class)
  fun load()
}

class ErrorAction(@JvmField val type: Int, @JvmField val retryDelayMs: Long)

/** The loader's callbacks; the one named onLoadStarted is told of a cancelled load. */
interface LoadCallback {
  fun onLoadStarted(loadable: Loadable, elapsedMs: Long, durationMs: Long, released: Boolean)

  fun onLoadError(loadable: Loadable, elapsedMs: Long, durationMs: Long, error: IOException, errorCount: Int): ErrorAction

  fun onLoadCompleted(loadable: Loadable, elapsedMs: Long, durationMs: Long)
}

object LoadScheduler {
  @JvmField val NO_RETRY = ErrorAction(2, -9223372036854775807L)

  /** Runs [loadable] now and tells [callback] how it ended, retrying while the callback asks to. */
  @JvmStatic fun startLoading(loadable: Loadable, callback: LoadCallback) {
    val start = SystemClock.elapsedRealtime()
    var errors = 0
    while (true) {
      try {
        loadable.load()
      } catch (e: IOException) {
        val now = SystemClock.elapsedRealtime()
        if (callback.onLoadError(loadable, now, now - start, e, ++errors).type == NO_RETRY.type) return
        continue
      }
      val now = SystemClock.elapsedRealtime()
      callback.onLoadCompleted(loadable, now, now - start)
      return
    }
  }
}

/** Reads over HTTP, keeping the last URI, the response headers and the count of bytes read. */
class CountingDataSource {
  @JvmField var lastUri: Uri? = null
  @JvmField var lastHeaders: Map<String, List<String>> = emptyMap()
  @JvmField var bytesRead = 0L

  @Throws(IOException::class)
  fun open(uri: Uri): InputStream {
    lastUri = uri
    val connection = URL(uri.toString()).openConnection() as HttpURLConnection
    try {
      lastHeaders = connection.headerFields.filterKeys { it != null }
      if (connection.responseCode !in 200..299) throw IOException("Response code: ${connection.responseCode}")
      val body = connection.inputStream.use { it.readBytes() }
      bytesRead += body.size
      return ByteArrayInputStream(body)
    } finally {
      connection.disconnect()
    }
  }
}

/** Loads [spec] and parses it into [result]. */
class ParsedLoadable(
  @JvmField val dataSource: CountingDataSource,
  @JvmField val spec: Uri,
  @JvmField val dataType: Int,
  private val parser: (InputStream) -> Any?,
) : Loadable {
  @JvmField var result: Any? = null

  override fun load() {
    result = dataSource.open(spec).use(parser)
  }
}

object UtcTiming {
  /** An xs:dateTime body (e.g. "2026-01-01T00:00:00Z") as milliseconds since the epoch. */
  @JvmField val XS_DATE_TIME: (InputStream) -> Any? = { stream ->
    try {
      OffsetDateTime.parse(stream.bufferedReader().readText().trim()).toInstant().toEpochMilli()
    } catch (e: java.time.format.DateTimeParseException) {
      throw IOException(e)
    }
  }
}

class LoadInfo(
  @JvmField val spec: Uri,
  @JvmField val uri: Uri?,
  @JvmField val headers: Map<String, List<String>>,
  @JvmField val elapsedMs: Long,
  @JvmField val durationMs: Long,
  @JvmField val bytesLoaded: Long,
)

class LoadEvent(@JvmField val kind: String, @JvmField val info: LoadInfo, @JvmField val dataType: Int, @JvmField val error: IOException?)

/** Hands load events to the source's listeners; here it keeps them in [events]. */
class LoadEventDispatcher {
  @JvmField val events = ArrayList<LoadEvent>()

  fun loadCompleted(info: LoadInfo, dataType: Int) {
    events.add(LoadEvent("completed", info, dataType, null))
  }

  fun loadCanceled(info: LoadInfo, dataType: Int) {
    events.add(LoadEvent("canceled", info, dataType, null))
  }

  fun loadError(info: LoadInfo, dataType: Int, error: IOException, wasCanceled: Boolean) {
    events.add(LoadEvent("error", info, dataType, error))
  }
}

/** A DASH source as its time sync reaches it: the offset of the server clock from elapsed time. */
open class StreamingMediaSource {
  @JvmField val eventDispatcher = LoadEventDispatcher()
  @JvmField var errorPolicy: Any? = Any()
  @JvmField var elapsedOffsetMs = -9223372036854775807L
  @JvmField var timeSyncError: IOException? = null
  @JvmField var manifestProcessed = false

  fun onTimeLoadCanceled(loadable: ParsedLoadable, elapsedMs: Long, durationMs: Long) {
    val source = loadable.dataSource
    eventDispatcher.loadCanceled(LoadInfo(loadable.spec, source.lastUri, source.lastHeaders, elapsedMs, durationMs, source.bytesRead), loadable.dataType)
  }

  /** Without a server time the manifest goes on with the device clock. */
  open fun onTimeSyncError(error: IOException) {
    timeSyncError = error
    onTimeOffsetResolved(true)
  }

  open fun onTimeOffsetResolved(scheduleRefresh: Boolean) {
    manifestProcessed = true
  }
}

/** The SNTP clock: the server's time less elapsed time, once a query answered. */
object TimeSync {
  @JvmField val lock = Any()
  @JvmField var initialized = false
  @JvmField var offset = 0L

  /** Asks the SNTP server at [host]:[port] for its time. */
  @JvmStatic
  @Throws(IOException::class)
  fun update(host: String, port: Int) {
    DatagramSocket().use { socket ->
      socket.soTimeout = 5000
      val request = ByteArray(48).also { it[0] = 0x1B }
      val sent = SystemClock.elapsedRealtime()
      socket.send(DatagramPacket(request, request.size, InetAddress.getByName(host), port))
      val answer = DatagramPacket(ByteArray(48), 48)
      socket.receive(answer)
      val received = SystemClock.elapsedRealtime()
      val data = answer.data
      if (answer.length < 48 || data[0].toInt() and 7 != 4) throw IOException("Not an SNTP server answer")
      var seconds = 0L
      var fraction = 0L
      for (i in 40 until 44) seconds = (seconds shl 8) or (data[i].toLong() and 0xFF)
      for (i in 44 until 48) fraction = (fraction shl 8) or (data[i].toLong() and 0xFF)
      val serverMs = (seconds - 2_208_988_800L) * 1000 + fraction * 1000 / 0x100000000L
      synchronized(lock) {
        offset = serverMs + (received - sent) / 2 - received
        initialized = true
      }
    }
  }
}

class SntpLoadable(private val host: String, private val port: Int) : Loadable {
  override fun load() = TimeSync.update(host, port)
}

/** The SNTP client's callback to the DASH source it syncs (a ValueHolder over it). */
class TimeSyncCallback(source: StreamingMediaSource) : ValueHolder(source, 0) {
  fun resetTimestamp() = updateTimeOffset()
}

/** The platform MediaDrm as the DRM session manager uses it (type only here). */
class MediaDrmWrapper

class DrmSessionController(@JvmField val mediaDrmHandler: Handler?)

class DrmEventListener(@JvmField val sessionManager: Any?)

/** Owns audio focus for a player (type only here). */
class AudioFocusHelper

/** Posts work to the player's thread. */
class CallbackPoster(looper: Looper) {
  private val handler = Handler(looper)

  fun post(runnable: Runnable) = handler.post(runnable)
}

/** The player's reaction to audio becoming noisy: it pauses. */
open class PlaybackEvents(private val player: Player) {
  open fun onAudioBecomingNoisy() = player.pause()
}

/** Kind 7: the noisy-audio receiver's hand-off to its player. */
class DispatchRunnable(private val owner: Any, private val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      7 -> (owner as NoisyAudioReceiver).eventHandler.onAudioBecomingNoisy()
      else -> throw IllegalArgumentException("kind $kind")
    }
  }
}

/** Types a playback controller works with (types only here). */
interface ControllerBase

class PlaybackConfig

interface PlaybackListener

/** Something to do with each listener of a listener set. */
interface ListenerEvent {
  fun invoke(listener: Any?)
}

/** A group of cues shown at once. */
class CueGroup(@JvmField val value: List<Any?>)

/** The state a player reports to its listeners, under the compiled field names. */
class PlayerState {
  @JvmField var z: Any? = null
  @JvmField var x: Any? = null
  @JvmField var g: Any? = null
  @JvmField var h: Any? = null
  @JvmField var i: Any? = null
  @JvmField var m: Any? = null
  @JvmField var n: Any? = null
  @JvmField var q: Any? = null
  @JvmField var p: Any? = null
  @JvmField var r = CueGroup(emptyList())
  @JvmField var s: Any? = null
  @JvmField var t: Any? = null
  @JvmField var u: Any? = null
  @JvmField var l: Any? = null
  @JvmField var C: Any? = null
  @JvmField var D: Any? = null
  @JvmField var E: Any? = null
  @JvmField var G: Any? = null
  @JvmField var F: Any? = null
  @JvmField var B: Any? = null
  @JvmField var y: Any? = null
  @JvmField var A: Any? = null
}

/** A player listener under the compiled method names; each change has its own method. */
interface PlayerListener {
  fun d(value: Any?) {}
  fun V(value: Any?) {}
  fun S(value: Any?) {}
  fun f(value: Any?) {}
  fun m(value: Any?) {}
  fun s(value: Any?) {}
  fun F(value: Any?) {}
  fun A(value: Any?) {}
  fun j(value: Any?) {}
  fun v(value: Any?) {}
  fun J(value: Any?) {}
  fun w(value: Any?) {}
  fun p(width: Any?, height: Any?) {}
  fun a(value: Any?) {}
  fun q(value: Any?) {}
  fun O(value: Any?) {}
  fun U(value: Any?) {}
  fun B(value: Any?) {}
  fun K(value: Any?) {}
  fun N(value: Any?) {}
  fun C(value: Any?) {}
  fun k(value: Any?) {}
}

/** Makes the processors of video frames; counts those it made. */
class FrameProcessorFactory {
  @JvmField var created = 0

  fun create(): Any = Any().also { created++ }
}

interface VideoGraphFactory {
  fun create(): Any
}

class VideoProcessingException(cause: Throwable) : RuntimeException(cause)

object ErrorHandler {
  @JvmStatic fun handle(e: Exception): Nothing = throw VideoProcessingException(e)
}
