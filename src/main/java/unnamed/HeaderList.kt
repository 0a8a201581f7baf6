package unnamed

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/** Header lines as name and value pairs, in the order they came. */
class HeaderList(private val namesAndValues: List<String>) {
  fun values(name: String): List<String> =
    namesAndValues.chunked(2).filter { it[0].equals(name, ignoreCase = true) }.map { it[1] }
}

/** Collects header lines leniently: a line without a name keeps an empty one. */
class HeaderListBuilder(capacity: Int, unused: Byte) {
  private val namesAndValues = ArrayList<String>(capacity)

  fun addLine(line: String) {
    val colon = line.indexOf(':', 1)
    val name = if (colon != -1) line.substring(0, colon) else ""
    namesAndValues += name
    namesAndValues += line.substring(colon + 1).trim()
  }

  fun build() = HeaderList(namesAndValues.toList())
}

class RequestUrl(@JvmField val url: HttpUrl)

/** Keeps the cookies that responses set, and hands them to the requests to their hosts. */
interface CookieStore : CookieJar

/** The app's HTTP client, with the cookie store its responses feed. */
class HttpClientConfig(@JvmField val cookieStore: CookieStore) {
  @JvmField val client: OkHttpClient = OkHttpClient.Builder().cookieJar(cookieStore).build()
}

object HeaderUtil {
  /** Saves the cookies that the headers' Set-Cookie lines set for url. */
  @JvmStatic fun receiveHeaders(store: CookieStore, url: RequestUrl, headers: HeaderList) {
    val cookies = headers.values("Set-Cookie").mapNotNull { Cookie.parse(url.url, it) }
    if (cookies.isNotEmpty()) store.saveFromResponse(url.url, cookies)
  }
}

object IoUtil {
  @JvmField val EMPTY_BYTES = ByteArray(0)

  /** Reads source to its end and drops what it read; false when that takes over timeoutMillis. */
  @JvmStatic fun discard(source: BaseResponseSource, timeoutMillis: Int): Boolean {
    val deadline = System.nanoTime() + timeoutMillis * 1_000_000L
    val scratch = DataBuffer()
    while (source.read(scratch, 8192L) != -1L) {
      scratch.buffer.clear()
      if (System.nanoTime() > deadline) return false
    }
    return true
  }
}

object TextUtil {
  /** For example withNumber(-1, "byteCount < 0: ") gives "byteCount < 0: -1". */
  @JvmStatic fun withNumber(number: Long, prefix: String) = prefix + number
}
