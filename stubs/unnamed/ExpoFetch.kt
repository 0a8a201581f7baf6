/* Stand-in for expo-fetch's task (not served here): the HTTP call whose body is streamed, and the response's states. */
package unnamed

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

enum class ResponseState { RESPONSE_RECEIVED, BODY_STREAMING_STARTED, BODY_COMPLETED, ERROR_RECEIVED }

/** An open connection's body; openSource gives its stream. */
class BodySource(private val connection: HttpURLConnection) {
  fun openSource(): InputStream = connection.inputStream
}

/** A fetch to a URL; requestBody is the connection's body once the request is made, cleanup disconnects. */
class FetchTask(url: String?) {
  private val connection = url?.let { URL(it).openConnection() as HttpURLConnection }
  @JvmField val requestBody = connection?.let { BodySource(it) }
  @JvmField @Volatile var cleanedUp = false

  fun cleanup() {
    connection?.disconnect()
    cleanedUp = true
  }
}
