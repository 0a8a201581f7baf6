/*
 * Checks that time-sync loads either set a streaming source's clock offset or record why they
 * failed. The first test serves a date-time body and a 500 status from a local HTTP server. It
 * runs each through LoadScheduler and LoadEventListener, then reads the offset, the processed flag
 * and the dispatcher's events back from the StreamingMediaSource. The second test answers a single
 * SNTP request from a local UDP socket on a helper thread and routes the result through
 * TimeSyncCallback.
 */
package unnamed

import android.net.Uri
import android.os.SystemClock
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.ConcurrentModificationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashTimingTest {
  private val serverMs = 1_767_225_610_000L // 2026-01-01T00:00:10Z

  @Test fun utcTimingLoadStoresTheServerOffsetOrReportsItsFailure() {
    // Port 0 lets the system pick a free port, which is read back from the server's address when
    // the base URL is built.
    val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    server.createContext("/time") { exchange ->
      val body = "2026-01-01T00:00:10Z".toByteArray()
      exchange.sendResponseHeaders(200, body.size.toLong())
      exchange.responseBody.use { it.write(body) }
    }
    server.createContext("/broken") { exchange -> exchange.sendResponseHeaders(500, -1); exchange.close() }
    server.start()
    try {
      val base = "http://127.0.0.1:${server.address.port}"
      val source = StreamingMediaSource()
      val loadable = ParsedLoadable(CountingDataSource(), Uri.parse("$base/time"), 5, UtcTiming.XS_DATE_TIME)
      LoadScheduler.startLoading(loadable, LoadEventListener(source, 0))
      // The expected offset is server time minus elapsedRealtime. Computing it after the load only
      // matches because Robolectric's shadowed SystemClock does not advance on its own.
      assertEquals(serverMs - SystemClock.elapsedRealtime(), source.elapsedOffsetMs)
      assertTrue(source.manifestProcessed)
      val completed = source.eventDispatcher.events.single()
      assertEquals("completed" to 5, completed.kind to completed.dataType)
      // Twenty bytes is the length of the served body, so the count covers the whole response.
      assertEquals(20L, completed.info.bytesLoaded)

      val failing = StreamingMediaSource()
      val broken = ParsedLoadable(CountingDataSource(), Uri.parse("$base/broken"), 5, UtcTiming.XS_DATE_TIME)
      LoadScheduler.startLoading(broken, LoadEventListener(failing, 0))
      val error = failing.eventDispatcher.events.single()
      assertEquals("error", error.kind)
      assertSame(error.error, failing.timeSyncError)
      // A failed sync leaves the offset at -9223372036854775807 (Long.MIN_VALUE + 1) rather than
      // any value derived from the server.
      assertEquals(-9223372036854775807L, failing.elapsedOffsetMs)
      // Even with an error count of 1, the listener asks for no retry.
      assertSame(LoadScheduler.NO_RETRY, LoadEventListener(failing, 0).onLoadError(broken, 0, 0, IOException(), 1))

      // A cancelled load is reported as such.
      LoadEventListener(failing, 0).onLoadStarted(broken, 10, 3, false)
      // The event is read from the end because this source's dispatcher already holds the error
      // event from the broken load.
      assertEquals("canceled", failing.eventDispatcher.events.last().kind)
    } finally {
      // Stopping in finally frees the port even when an assertion fails.
      server.stop(0)
    }
  }

  @Test fun sntpLoadUpdatesTheSourceThroughItsCallback() {
    val socket = DatagramSocket(0, InetAddress.getByName("127.0.0.1"))
    // The thread answers exactly one request, then ends.
    val answering = Thread {
      val request = DatagramPacket(ByteArray(48), 48)
      socket.receive(request)
      val answer = ByteArray(48).also { it[0] = 0x1C }
      val seconds = serverMs / 1000 + 2_208_988_800L
      // Writes the shifted seconds big-endian into bytes 40 to 43: i = 0 shifts by 24 for the top
      // byte, and i = 3 shifts by 0 for the lowest.
      for (i in 0 until 4) answer[40 + i] = (seconds shr (24 - 8 * i)).toByte()
      socket.send(DatagramPacket(answer, 48, request.socketAddress))
    }.apply { start() }
    try {
      val source = StreamingMediaSource()
      val listener = LoadEventListener(TimeSyncCallback(source), 1)
      LoadScheduler.startLoading(SntpLoadable("127.0.0.1", socket.localPort), listener)
      // The timeout keeps a lost packet from hanging the test.
      answering.join(5000)
      assertEquals(serverMs - SystemClock.elapsedRealtime(), source.elapsedOffsetMs)
      assertTrue(source.manifestProcessed)

      // Completed while the clock is not initialised, or failed: the source is told of an error.
      TimeSync.initialized = false
      // onLoadCompleted is called directly, without a load, so only the uninitialised clock
      // decides the outcome.
      listener.onLoadCompleted(SntpLoadable("127.0.0.1", 1), 0, 0)
      assertTrue(source.timeSyncError!!.cause is ConcurrentModificationException)
      val failure = IOException("no answer")
      // On failure, the exact exception object is stored on the source and no retry is requested.
      assertSame(LoadScheduler.NO_RETRY, listener.onLoadError(SntpLoadable("127.0.0.1", 1), 0, 0, failure, 1))
      assertSame(failure, source.timeSyncError)
    } finally {
      // Closing the socket also makes a receive that is still blocked on the answering thread
      // throw, so that thread cannot linger.
      socket.close()
    }
  }
}
