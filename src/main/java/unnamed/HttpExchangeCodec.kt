package unnamed

import java.io.IOException
import okio.Buffer
import okio.BufferedSource

/** One HTTP/1.1 exchange on a connection: the response is read from source. */
class HttpExchangeCodec(
  @JvmField val client: HttpClientConfig,
  @JvmField val connection: PooledConnection,
  @JvmField val source: LineSource,
) {
  /** Header and trailer lines share one size budget of 256 KiB. */
  @JvmField val headersReader = HeaderLineReader(source, 256 * 1024L)

  @JvmField var trailers: HeaderList? = null

  /** Set once the response body has been read to its end or given up on. */
  @JvmField var responseFinished = false
}

class HeaderLineReader(@JvmField val source: LineSource, @JvmField var remainingLimit: Long)

/** A connection of the pool; once marked it carries no further exchange. */
class PooledConnection {
  @JvmField var noNewExchanges = false

  fun markNoNewExchanges() {
    noNewExchanges = true
  }
}

/** Bytes read from a response body. */
class DataBuffer {
  @JvmField val buffer = Buffer()
}

/** The lines and bytes of a response as they arrive. */
class LineSource(private val source: BufferedSource) {
  /** The next line without its CRLF or LF; throws EOFException when no line end follows. */
  fun readLine(): String = source.readUtf8LineStrict()

  fun readLineWithLimit(limit: Long): String = source.readUtf8LineStrict(limit)

  /** A hex number such as "1a"; throws NumberFormatException when no hex digit leads. */
  fun readHexLong(): Long = source.readHexadecimalUnsignedLong()

  fun read(sink: DataBuffer, byteCount: Long): Long = source.read(sink.buffer, byteCount)
}

/** A response body's source over its exchange; a read that fails ends the exchange. */
abstract class BaseResponseSource(@JvmField val codec: HttpExchangeCodec) {
  @JvmField var closed = false

  open fun read(sink: DataBuffer, byteCount: Long): Long {
    try {
      return codec.source.read(sink, byteCount)
    } catch (e: IOException) {
      codec.connection.markNoNewExchanges()
      finishResponse()
      throw e
    }
  }

  fun finishResponse() {
    codec.responseFinished = true
  }

  abstract fun close()
}
