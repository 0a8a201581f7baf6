/*
 * Drives SuspendLambdaDispatch, whose first number selects which suspending block runs with four
 * captured values and one invoke argument, and checks each block's result or side effects. The
 * blocks cover reading a URI, barcode scanning through a scanner or a React module, camera request
 * submission and session opening, scroll-capture bounds, request sending, flow collection and
 * sharing, mutex-guarded and exclusive runs, and an event loop. Bitmaps for scanning are drawn
 * from ZXing matrices onto a white canvas and, for the module, written to temporary PNG files.
 * Each test runs under runBlocking, so any child it launches must finish or be cancelled before
 * the test returns.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Bundle
import android.view.ScrollCaptureSession
import android.view.Surface
import com.facebook.react.bridge.ReactApplicationContext
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.oned.Code128Writer
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class DispatchBlocksTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * Writes the bitmap to a new temp file and returns that file, because the module scans by file
   * path.
   */
  private fun png(bitmap: Bitmap): File = File.createTempFile("scan", ".png").also { file ->
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
  }

  /** A white bitmap with each of ZXing's drawn codes at its left and top, black where the code is set. */
  private fun codes(vararg placed: Triple<BitMatrix, Int, Int>): Bitmap {
    // 360 by 140 pixels leaves room for both codes: the 120-pixel QR at (0, 10) fills rows 10 to
    // 129, and the 200 by 60 Code 128 at (150, 40) fills columns 150 to 349.
    val bitmap = Bitmap.createBitmap(360, 140, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
    // There is no bounds check: a code placed past the canvas makes setPixel throw, so callers
    // must choose positions that fit.
    for ((code, left, top) in placed) for (x in 0 until code.width) for (y in 0 until code.height) if (code[x, y]) bitmap.setPixel(left + x, top + y, Color.BLACK)
    return bitmap
  }

  /**
   * Both scan tests share this code, so the expected payload is the same text.
   */
  private val qrCode = QRCodeWriter().encode("https://example.org/call/7", BarcodeFormat.QR_CODE, 120, 120)

  /**
   * Turns the returned list of Bundles into a set of (type, data) pairs, so the order in which the
   * scanner reports codes does not matter.
   */
  private fun found(results: Any?) = (results as List<*>).map { (it as Bundle).getInt("type") to it.getString("data") }.toSet()

  @Test fun uriProcessingAnswersAResult() = runBlocking {
    val file = File.createTempFile("uri", ".txt").apply { writeText("abc") }
    // Selector 2 reads the URI's bytes and hands back a Result rather than throwing.
    val read = SuspendLambdaDispatch(2, null, null, UriProcessor(app), Uri.fromFile(file)).invoke(null) as Result<*>
    assertEquals("abc", String(read.getOrThrow() as ByteArray))
    // A file that does not exist gives a failed Result, not an exception from invoke.
    val missing = SuspendLambdaDispatch(2, null, null, UriProcessor(app), Uri.fromFile(File(file.path + ".gone"))).invoke(null) as Result<*>
    assertTrue(missing.isFailure)
  }

  /**
   * Native graphics mode gives real pixel data, which the decoder needs.
   */
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Test fun barcodeScanResolvesTheMatchesOrRejects() = runBlocking {
    val scanner = BarcodeScanner()
    val bitmap = codes(Triple(qrCode, 0, 10), Triple(Code128Writer().encode("CALL-42", BarcodeFormat.CODE_128, 200, 60), 150, 40))
    // The promise is the block's third captured value, and it is returned so the test can read
    // what it settled with.
    suspend fun scan(formats: ArrayList<Int>) = PendingPromise().also { SuspendLambdaDispatch(4, scanner, bitmap, it, formats).invoke(null) }
    val qr = 256 to "https://example.org/call/7"
    assertEquals(setOf(qr), found(scan(arrayListOf(256)).value))
    assertEquals(setOf(qr, 1 to "CALL-42"), found(scan(arrayListOf(256, 1)).value))
    // An empty format list finds nothing rather than every format.
    assertEquals(emptySet<Any>(), found(scan(arrayListOf()).value))
    scanner.close()
    // Scanning after close rejects with a ScannerException whose code is 8.
    assertEquals(8, (scan(arrayListOf(256)).error as ScannerException).code)
  }

  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Test fun scannerModuleResolvesABundleOrRejectsWithItsMessage() = runBlocking {
    val module = ScannerModule(BarcodeScanner())
    val context = ReactApplicationContext(app)
    // The bitmap reaches the module as a PNG path, with 256 as the only format.
    suspend fun scan(bitmap: Bitmap) = PendingPromise().also { SuspendLambdaDispatch(5, it, context, ScanOptions(png(bitmap).path, listOf(256)), module).invoke(null) }
    fun barcodes(promise: PendingPromise) = found((promise.value as Bundle).getParcelableArrayList<Bundle>("barcodes"))
    assertEquals(setOf(256 to "https://example.org/call/7"), barcodes(scan(codes(Triple(qrCode, 100, 10)))))
    // A blank image still resolves, with an empty barcodes list.
    assertEquals(emptySet<Any>(), barcodes(scan(codes())))
    module.scanner.close()
    assertEquals("The scanner is closed", scan(codes()).error!!.message)
  }

  @Test fun submitPreparesWaitsOrFailsTheResultsOfAClosedCamera() = runBlocking {
    val session = GraphSession()
    // The idle signal and the result are both completed beforehand, so the submit block has
    // nothing to wait for.
    val idle = IdleTracker().apply { idle.complete(Unit) }
    val source = SessionSource(session)
    val result = PendingResultImpl().apply { result.complete("frame") }
    val requests = arrayListOf(CaptureRequest(1, needsPreparation = true))
    SuspendLambdaDispatch(6, CaptureRequestSubmitter(source, idle), arrayListOf(result), requests, null).invoke(null)
    // A request that needs preparation makes the block prepare the session, and the session ends
    // closed.
    assertTrue(session.prepared && session.closed)
    assertEquals(requests, session.submitted)

    source.cameraClosed = true
    val pending = PendingResultImpl()
    // This idle tracker is never completed. With the camera closed, the block must therefore fail
    // the result without waiting on it, or runBlocking would not return.
    SuspendLambdaDispatch(6, CaptureRequestSubmitter(source, IdleTracker()), arrayListOf(pending), requests, null).invoke(null)
    // The waiting result fails with a CameraRequestException of code 3.
    assertEquals(3, (pending.result.getCompletionExceptionOrNull() as CameraRequestException).code)
  }

  @Test fun openingASessionWaitsForTheOpenedState() = runBlocking {
    // The state flow passes through opening before opened, so the block has to skip the first
    // state and take the device from the second.
    val session = CaptureSession(flowOf(CameraOpening, CameraOpenedState("device")))
    val opener = CameraOpener(mapOf("0" to session))
    assertEquals(OpenOutcome("device", session), SuspendLambdaDispatch(21, null, opener, "0", OpenConfig(0)).invoke(null))
    val closed = CameraOpener(mapOf("1" to CaptureSession(flowOf(CameraOpening, CameraClosed))))
    // A flow that ends in the closed state gives an outcome with no device and no session.
    assertEquals(OpenOutcome(null, null), SuspendLambdaDispatch(21, null, closed, "1", OpenConfig(0)).invoke(null))
    // An id absent from the opener's map gives the same empty outcome.
    assertEquals(OpenOutcome(null, null), SuspendLambdaDispatch(21, null, opener, "9", OpenConfig(0)).invoke(null))
  }

  @Test fun scrollCaptureHandsOnTheCapturedBounds() = runBlocking {
    var captured: Rect? = null
    // A Surface built from a SurfaceTexture is enough to construct the session.
    val session = ScrollCaptureSession(Surface(SurfaceTexture(0)), Rect(0, 0, 100, 500), Point(0, 0))
    val handler = ScrollCaptureHandler(IntBounds(0, 0, 100, 500))
    SuspendLambdaDispatch(7, handler, session, Rect(0, 400, 100, 600), Consumer<Any?> { captured = it as Rect }).invoke(null)
    // The request from 400 to 600 is clipped to the handler's 500-pixel height, giving 0, 400,
    // 100, 500.
    assertEquals(Rect(0, 400, 100, 500), captured)
  }

  @Test fun requestsGoToTheBackendAndAreAwaited() = runBlocking {
    val sent = ArrayList<Any?>()
    val backend = object : RequestBackend {
      override fun send(request: Map<*, *>, options: RequestOptions, context: CallContext) =
        PendingResult().apply { sent.add(request); result.complete("one") }

      override fun sendBatch(requests: List<*>, options: List<*>, contexts: List<*>) =
        PendingResult().apply { sent.add(requests); result.complete("batch") }
    }
    val caller = CallContext("app")
    // Selector 8 sends one request and awaits the backend's result.
    assertEquals("one", SuspendLambdaDispatch(8, RequestDispatcher(backend), mapOf("a" to 1), RequestOptions(), caller).invoke(null))
    assertEquals("batch", SuspendLambdaDispatch(9, RequestDispatcher(backend), listOf(1, 2), listOf(null), listOf(caller)).invoke(null))
    // Through RequestClient, selector 99 returns Unit instead of the backend's answer.
    assertSame(Unit, SuspendLambdaDispatch(99, RequestClient(backend), RequestOptions(), mapOf("b" to 2), caller).invoke(null))
    // Each call reached the backend once, in call order.
    assertEquals(listOf(mapOf("a" to 1), listOf(1, 2), mapOf("b" to 2)), sent)
  }

  @Test fun collectedItemsReachTheSinkAsTheyCome() = runBlocking {
    val seen = ArrayList<List<Any?>>()
    // The test's own scope is passed to invoke.
    SuspendLambdaDispatch(12, null, null, StreamSource { flowOf(1, 2) }, ItemSink { seen.add(it) }).invoke(this)
    // Each emission hands the sink everything collected so far. Two different lists are recorded;
    // if one shared list were stored twice, both entries would show [1, 2].
    assertEquals(listOf(listOf<Any?>(1), listOf<Any?>(1, 2)), seen)
  }

  @Suppress("UNCHECKED_CAST")
  private fun cache(shared: SharedStream) = (shared.asFlow() as SharedFlow<Any?>).replayCache

  @Test fun sharingCommandsStartStopOrResetTheStream() = runBlocking {
    val shared = SharedStream()
    // START collects the upstream, so 5 becomes the replayed value.
    SuspendLambdaDispatch(13, null, flowOf(5), shared, NoValue.MARKER).invoke(SharingCommand.START)
    assertEquals(listOf<Any?>(5), cache(shared))
    // STOP leaves the replay cache as it was: 6 is not collected and 5 remains.
    SuspendLambdaDispatch(13, null, flowOf(6), shared, NoValue.MARKER).invoke(SharingCommand.STOP)
    assertEquals(listOf<Any?>(5), cache(shared))
    // Resetting with NoValue.MARKER empties the cache.
    SuspendLambdaDispatch(13, null, flowOf(6), shared, NoValue.MARKER).invoke(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
    assertEquals(emptyList<Any?>(), cache(shared))
    // Resetting with 0 puts 0 back as the only replayed value.
    SuspendLambdaDispatch(13, null, flowOf(6), shared, 0).invoke(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
    assertEquals(listOf<Any?>(0), cache(shared))
  }

  @Test fun sharingStartsByItsPolicy() = runBlocking {
    val eager = SharedStream()
    SuspendLambdaDispatch(14, null, SharingStarted.Eagerly, flowOf(1, 2), eager).invoke(null)
    // Eager sharing collects at once, and only the last value, 2, stays replayed.
    assertEquals(listOf<Any?>(2), cache(eager))

    for (policy in listOf(SharingStarted.Lazily, SharingStarted.WhileSubscribed())) {
      val shared = SharedStream()
      val sharing = launch { SuspendLambdaDispatch(14, NoValue.MARKER, policy, flowOf(3), shared).invoke(null) }
      // Three yields give the launched block time to run. The cache stays empty because neither
      // policy starts collecting without a subscriber.
      repeat(3) { yield() }
      assertEquals(emptyList<Any?>(), cache(shared))
      // first() subscribes, which starts the upstream and receives 3.
      assertEquals(3, shared.asFlow().first())
      // runBlocking waits for its children, so the sharing job, which is still running, has to be
      // cancelled.
      sharing.cancel()
    }
  }

  @Test fun lockedBlockRunsHoldingTheLock() = runBlocking {
    val lock = Mutex()
    var heldInside = false
    // Records whether the mutex is held while the block runs.
    val block: suspend CoroutineScope.() -> Any? = { heldInside = lock.isLocked }
    SuspendLambdaDispatch(16, null, null, LockOwner(lock), block).invoke(this)
    assertTrue(heldInside)
    // The lock is released once the block returns.
    assertFalse(lock.isLocked)
  }

  @Test(expected = kotlinx.coroutines.CancellationException::class)
  fun lockedBlockFailsInACancelledScope() = runBlocking<Unit> {
    val cancelled = CoroutineScope(Job().apply { cancel() })
    // With the scope's job already cancelled, the call ends in the CancellationException the test
    // expects.
    SuspendLambdaDispatch(16, null, null, LockOwner(Mutex()), { _: CoroutineScope -> }).invoke(cancelled)
  }

  @Test fun exclusiveRunCancelsThePreviousCaller() = runBlocking {
    val slot = AtomicReference<Any?>()
    val forever: suspend (Any?) -> Any? = { awaitCancellation() }
    val echo: suspend (Any?) -> Any? = { "ran $it" }
    val first = launch { SuspendLambdaDispatch(23, null, { _: Any? -> "a" }, slot, forever).invoke(this) }
    // Two yields let the first call start and suspend in awaitCancellation.
    repeat(2) { yield() }
    // The second call cancels the first. The result "ran b" shows that echo received the value
    // from this call's own function.
    assertEquals("ran b", SuspendLambdaDispatch(23, null, { _: Any? -> "b" }, slot, echo).invoke(this))
    assertTrue(first.isCancelled)
    // The slot is cleared once the second call finishes.
    assertNull(slot.get())
  }

  @Test fun eventLoopDispatchesToTheCurrentHandlerUntilCancelled() = runBlocking {
    val handled = ArrayList<String>()
    val processor = EventProcessor { handled.add("first:" + it.name) }
    val loop = launch { SuspendLambdaDispatch(28, null, null, null, processor).invoke(this) }
    processor.activeJob = loop
    processor.channel.send(Event("a"))
    // Two yields let the loop handle a and suspend again, waiting for the next event.
    repeat(2) { yield() }
    processor.handler = EventHandler { handled.add("second:" + it.name) }
    processor.channel.send(Event("b"))
    processor.channel.send(Event("c"))
    repeat(3) { yield() }
    loop.cancel()
    // Joining lets the cancelled loop finish before the checks below.
    loop.join()
    // The loop read the handler before it waited for b.
    assertEquals(listOf("first:a", "first:b", "second:c"), handled)
    assertNull(processor.activeJob)
  }
}
