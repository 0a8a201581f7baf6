/*
 * Drives a chunked HTTP body source over an in-memory codec. The cases cover chunk-size lines with
 * extensions, trailers passed to the cookie store, a malformed size and a body cut short. The
 * codec reads lines from an okio Buffer and exposes its trailers, its finished flag and its
 * connection, which the tests inspect after the source is drained or fails.
 */
package unnamed

import java.net.ProtocolException
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ChunkedSourceTest {
  private val saved = ArrayList<Cookie>()
  private val store = object : CookieStore {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
      saved += cookies
    }

    override fun loadForRequest(url: HttpUrl) = emptyList<Cookie>()
  }

  private fun codec(body: String) =
    HttpExchangeCodec(HttpClientConfig(store), PooledConnection(), LineSource(Buffer().writeUtf8(body)))

  @Test fun readsChunksWithExtensionsAndHandsTrailersToTheCookieStore() {
    // Chunk sizes are hex: 5 plus 6 gives 11 bytes. The ";name=value" extension is skipped, and
    // the lines after the 0 chunk are read as trailer headers.
    val codec = codec("5;name=value\r\nhello\r\n6\r\n world\r\n0\r\nSet-Cookie: id=42\r\nExpires-In: 5\r\n\r\n")
    val source = ChunkedSource(codec, RequestUrl("https://example.test/a".toHttpUrl()))
    val sink = DataBuffer()
    // The first read stops at the end of the first chunk.
    assertEquals(5L, source.read(sink, 100))
    while (source.read(sink, 100) != -1L) {}
    assertEquals("hello world", sink.buffer.readUtf8())
    assertEquals(listOf("5"), codec.trailers!!.values("Expires-In"))
    assertEquals("id=42", saved.single().let { "${it.name}=${it.value}" })
    assertTrue(codec.responseFinished)
  }

  @Test(expected = ProtocolException::class) fun failsOnAMalformedChunkSize() {
    ChunkedSource(codec("zz\r\nhello\r\n"), RequestUrl("https://example.test/".toHttpUrl())).read(DataBuffer(), 100)
  }

  /**
   * Size "a" means 10 bytes but only 5 follow. The first read returns those 5, and the next one
   * hits the end of input, throws and bars the connection from new exchanges.
   */
  @Test fun aTruncatedBodyEndsTheConnectionsReuse() {
    val codec = codec("a\r\nhello")
    val source = ChunkedSource(codec, RequestUrl("https://example.test/".toHttpUrl()))
    assertEquals(5L, source.read(DataBuffer(), 100))
    val e = assertThrows(ProtocolException::class.java) { source.read(DataBuffer(), 100) }
    assertEquals("unexpected end of stream", e.message)
    assertTrue(codec.connection.noNewExchanges)
  }
}
