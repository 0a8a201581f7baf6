/*
 * Base class for the call tests, holding the Robolectric application, a shadow of its notification
 * manager, a loopback HTTP server and the events JS received. Tests feed data pushes through push
 * or ring the way the messaging system delivers them. They start the launcher with launch so JS
 * events are captured, and read the server's requests in arrival order with nextRequest. cleanUp
 * must run after each test, because the server and the call state in CallManager and CallEvents
 * outlive a single test.
 */
package expo.modules.rkmcalls

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import men.realkink.app.MainActivity
import men.realkink.app.MainApplication
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import unnamed.CallEvents
import unnamed.CallManager

/** What the call tests share: the app, pushes as the system delivers them, and a server on this machine. */
open class CallTestSupport {
  val app = RuntimeEnvironment.getApplication() as MainApplication
  val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
  val jsEvents = mutableListOf<String>()

  /** Answers with the app's icon as the avatar and records "METHOD path" of each request. */
  val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    // Port 0 above lets the system pick a free port, which base reads back. The handler reads
    // requests only when a request arrives, after the field below has been set.
    createContext("/") { exchange ->
      requests.add("${exchange.requestMethod} ${exchange.requestURI.path}")
      val body = File("src/main/res/drawable/notification_icon.png").readBytes()
      exchange.sendResponseHeaders(200, body.size.toLong())
      exchange.responseBody.use { it.write(body) }
    }
    start()
  }
  val requests = LinkedBlockingQueue<String>()
  val base get() = "http://127.0.0.1:${server.address.port}"

  /**
   * Stops the server at once, ends any ringing call and resets the static CallEvents state, so the
   * next test starts with no module, not ready and not in the foreground.
   */
  fun cleanUp() {
    server.stop(0)
    CallManager.endRinging(app)
    CallEvents.module = null
    CallEvents.ready = false
    CallEvents.foreground = false
  }

  fun push(vararg data: Pair<String, String>) {
    val intent = Intent("com.google.firebase.MESSAGING_EVENT")
    data.forEach { (key, value) -> intent.putExtra(key, value) }
    Robolectric.buildService(RkmCallMessagingService::class.java, intent).create().startCommand(0, 1)
  }

  /**
   * Extras are put after the defaults, so one with the same key replaces a default: ring("c2",
   * "name" to X) rings c2 under X. rang_at is the current time in whole seconds.
   */
  fun ring(call: String = "c1", vararg extra: Pair<String, String>) = push(
    "type" to "call_ring", "call" to call, "name" to "Ann", "video" to "1",
    "rang_at" to (System.currentTimeMillis() / 1000).toString(), *extra
  )

  /** Starts the launcher, which starts the JS modules, and listens to their events as JS. */
  fun launch(): ActivityController<MainActivity> {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    app.modules!!.jsListener = { _, event, body -> jsEvents.add("$event $body") }
    return controller
  }

  fun ringing(): Notification? = notifications.getNotification(7301)

  /**
   * Waits up to five seconds and answers null on timeout, so a missing request fails the assertion
   * instead of blocking the test.
   */
  fun nextRequest(): String? = requests.poll(5, TimeUnit.SECONDS)

  fun idle() = ShadowLooper.idleMainLooper()
}
