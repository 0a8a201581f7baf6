/*
 * Stand-in for expo-fetch's native response (not served here): the body streamed from a source in
 * chunks, its state, and the events sent to JS.
 */
package expo.modules.fetch

import java.io.InputStream
import unnamed.ResponseState

class NativeResponse {
  @JvmField val events = ArrayList<String>()
  @JvmField val chunks = ArrayList<ByteArray>()
  @Volatile private var state = ResponseState.RESPONSE_RECEIVED

  /** The state. */
  fun getState(): ResponseState = state

  /** Sets the state. */
  fun setState(state: ResponseState) {
    this.state = state
  }

  /** Sends an event to JS. */
  fun emit(event: String) {
    events.add(event)
  }

  companion object {
    /** Streams the body from the source, chunk by chunk, sending didReceiveResponseData for each. */
    @JvmStatic fun streamBody(response: NativeResponse, source: InputStream) {
      response.setState(ResponseState.BODY_STREAMING_STARTED)
      val buffer = ByteArray(8192)
      while (true) {
        val n = source.read(buffer)
        if (n < 0) break
        response.chunks.add(buffer.copyOf(n))
        response.emit("didReceiveResponseData")
      }
    }
  }
}
