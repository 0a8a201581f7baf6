/*
 * Runs several module blocks through SuspendLambdaDispatch, whose first int selects the block and
 * whose later arguments carry its receivers and inputs, against real or Robolectric-backed Android
 * pieces. Each test first sets up what its block touches: stored preferences, a local HTTP server,
 * a content provider, an activity with a React host, or a snackbar controller. It then invokes the
 * block and checks the side effects. The bitmap test runs its block on a background dispatcher and
 * keeps draining the main looper, so results the block posts there get delivered.
 */
package unnamed

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.ImageView
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import com.sun.net.httpserver.HttpServer
import expo.modules.fetch.NativeResponse
import expo.modules.location.next.locationForegroundService.BackgroundSessionOptions
import expo.modules.medialibrary.next.objects.query.Query
import expo.modules.securestore.SecureStoreOptions
import expo.modules.ui.SnackbarShowOptions
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ModuleBlocksTest {
  private val app = RuntimeEnvironment.getApplication()

  @Test fun foregroundRestartsTheStoredBackgroundSession() = runBlocking {
    val module = LocationModule().apply { appContext = AppContextRef(app) }
    // Block 15 with no stored background options restarts nothing.
    SuspendLambdaDispatch(15, null, null, null, module).invoke(null)
    assertEquals(0, module.restarts)

    // With options saved to preferences and a session active, the block stops that session and
    // restarts once.
    val options = BackgroundSessionOptions(1, 5000).also { it.save(app) }
    val running = BackgroundSession(options)
    module.activeSession = running
    SuspendLambdaDispatch(15, null, null, null, module).invoke(null)
    assertTrue(running.stopped)
    assertEquals(1, module.restarts)
    // Outside the foreground the block does nothing, so the count stays 1.
    module.isAppInForeground = false
    SuspendLambdaDispatch(15, null, null, null, module).invoke(null)
    assertEquals(1, module.restarts)

    // A string under the accuracy key of the stored options makes the restart fail; the failure is
    // logged with the expo-location prefix rather than thrown.
    app.getSharedPreferences("expo.location.background", 0).edit().putString("accuracy", "high").commit()
    SuspendLambdaDispatch(15, null, null, null, module).invoke(null)
    assertTrue(ShadowLog.getLogsForTag("ExpoModulesCore").any { it.msg.startsWith("[expo-location] Could not restart") })
  }

  @Test fun fetchBodyStreamsFromTheServer() = runBlocking {
    // 20000 bytes cycling through 0..250, long enough for the body to arrive in several chunks.
    val body = ByteArray(20000) { (it % 251).toByte() }
    // Port 0 binds a free port, which is read back through server.address.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange ->
      exchange.sendResponseHeaders(200, body.size.toLong())
      exchange.responseBody.use { it.write(body) }
    }
    server.start()
    try {
      val task = FetchTask("http://127.0.0.1:${server.address.port}/")
      val response = NativeResponse()
      // Block 17 streams the response into NativeResponse and cleans up the task afterwards.
      SuspendLambdaDispatch(17, null, null, task, response).invoke(null)
      assertTrue(task.cleanedUp)
      assertEquals(body.toList(), response.chunks.flatMap { it.toList() })
      // didReceiveResponseData is filtered out because it can fire once per chunk; the remaining
      // events must be completion, then finalization, in that order.
      assertEquals(listOf("didComplete", "readyForJSFinalization"), response.events.filter { it != "didReceiveResponseData" })
      assertEquals(ResponseState.BODY_COMPLETED, response.getState())
    } finally {
      server.stop(0)
    }
    val untouched = NativeResponse()
    // A task with no URL produces no events at all.
    SuspendLambdaDispatch(17, null, null, FetchTask(null), untouched).invoke(null)
    assertEquals(emptyList<String>(), untouched.events)
  }

  /**
   * Content provider that answers every query with two rows, _id 7 with media_type 1 and _id 8
   * with media_type 3, and ignores writes.
   */
  class MediaFiles : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
      MatrixCursor(arrayOf("_id", "media_type")).apply { addRow(arrayOf(7L, 1)); addRow(arrayOf(8L, 3)) }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
  }

  @Test fun mediaQueryAnswersAssetsByType() = runBlocking {
    // Registered under the media authority, which MediaStore content URIs use, so block 18's query
    // reads these rows.
    Robolectric.setupContentProvider(MediaFiles::class.java, "media")
    // Row 7 becomes an external image URI and row 8 an external video URI, according to its
    // media_type.
    val assets = SuspendLambdaDispatch(18, null, null, null, Query(null, null, null, 10, 0, null)).invoke(this) as List<*>
    assertEquals(
      listOf(Uri.parse("content://media/external/images/media/7"), Uri.parse("content://media/external/video/media/8")),
      assets.map { (it as expo.modules.medialibrary.next.objects.asset.Asset).location.contentUri() },
    )
  }

  class App : HostActivity() {
    /**
     * Settable so a test can make getMainComponentName return null.
     */
    var name: String? = "main"

    override fun getMainComponentName() = name
  }

  @Test fun launchInstallsTheDelegateAndStartsTheMainComponent() = runBlocking {
    val activity = Robolectric.buildActivity(App::class.java).setup().get()
    // The inline executor runs host work on the calling thread, so the block's work finishes
    // within invoke.
    val host = ReactHostImpl(app, Executor { it.run() }).apply { instance = ReactInstance() }
    val session = LaunchSession(activity, host, true, null)
    session.startupState.value.opened.complete(Unit)
    SuspendLambdaDispatch(19, null, null, null, session).invoke(null)
    // Block 19 installs a LaunchDelegate holding the host, completes startedSignal, starts the
    // main component by name and switches the window to wide color gamut.
    assertSame(host, (activity.e as LaunchDelegate).reactHost)
    assertTrue(session.startedSignal.isCompleted && session.loaded)
    assertEquals(listOf("main"), host.instance!!.started.map { it.moduleName })
    assertEquals(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT, activity.window.colorMode)

    val unnamedApp = Robolectric.buildActivity(App::class.java).setup().get().apply { name = null }
    val plain = LaunchSession(unnamedApp, host, false, null).apply { startupState.value.opened.complete(Unit) }
    SuspendLambdaDispatch(19, null, null, null, plain).invoke(null)
    // With no component name and the flag false, the delegate is still installed but nothing is
    // loaded.
    assertNotNull(unnamedApp.e)
    assertFalse(plain.loaded)
  }

  private class Loads : ImageLoadCallback {
    val loaded = ArrayList<Bitmap?>()
    var errors = 0

    override fun onLoaded(bitmap: Bitmap?) {
      loaded.add(bitmap)
    }

    override fun onError() {
      errors++
    }
  }

  private fun loadOnMain(uri: Uri, callback: Loads, view: ImageView) {
    // Block 20 runs on the IO dispatcher while this thread idles the main looper every 5 ms, so
    // callbacks posted to the main thread run during the wait.
    val load = GlobalScope.async(Dispatchers.IO) { SuspendLambdaDispatch(20, null, uri, callback, view).invoke(null) }
    while (!load.isCompleted) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(5)
    }
  }

  @Test fun bitmapLoadsAreDeliveredOnTheMainThread() {
    val file = File.createTempFile("image", ".png")
    file.outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    val callback = Loads()
    val view = ImageView(app)
    loadOnMain(Uri.fromFile(file), callback, view)
    loadOnMain(Uri.parse("ftp://example/x.png"), callback, view)
    loadOnMain(Uri.parse("http://127.0.0.1:1/x.png"), callback, view)
    // The PNG file yields a bitmap; of the ftp and unreachable-port loads, one delivers a null
    // bitmap and the other an error.
    assertNotNull(callback.loaded[0])
    assertNull(callback.loaded[1])
    assertEquals(1, callback.errors)
  }

  @Test(expected = ModuleError::class)
  fun secureStoreNeedsAKey() = runBlocking<Unit> {
    // Block 22 with default options and no key throws ModuleError.
    SuspendLambdaDispatch(22, SecureStoreModule(), null, "v", SecureStoreOptions()).invoke(null)
  }

  @Test fun snackbarAnswersHowItEnded() = runBlocking {
    val controller = SnackbarController()
    // The block suspends until the snackbar ends; the yields let it show before the controller is
    // inspected.
    val withAction = async { SuspendLambdaDispatch(24, null, null, this, controller).invoke(SnackbarShowOptions().apply { actionLabel = "Undo" }) }
    repeat(3) { yield() }
    // An action label makes the snackbar indefinite, and performing the action resolves it with
    // actionPerformed.
    assertEquals("Undo" to SnackbarLength.Indefinite, controller.current)
    controller.performAction()
    assertEquals("actionPerformed", withAction.await())

    val plain = async { SuspendLambdaDispatch(24, null, null, this, controller).invoke(SnackbarShowOptions().apply { duration = "long" }) }
    repeat(3) { yield() }
    // Without a label, duration long maps to SnackbarLength.Long, and dismissing resolves it with
    // dismissed.
    assertEquals(null to SnackbarLength.Long, controller.current)
    controller.dismiss()
    assertEquals("dismissed", plain.await())
  }
}
