/*
 * Robolectric tests with native graphics, so bitmaps really encode and decode. They cover
 * ValueHolder, whose role depends on what it is built from and, in some roles, an integer kind.
 * Each test builds one holder and checks that role: JPEG packets from camera images, a
 * header-style dictionary, a record turned into a JS map, a disk-cache delegate and a thumbnail
 * query. Further roles are Compose callbacks, an activity-result dispatcher, a menu callback and
 * fake age signals.
 */
package unnamed

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.util.Size
import android.widget.TextView
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import expo.modules.agerange.AgeRangeSourceValue
import expo.modules.agerange.FakeAgeSignalsOptions
import expo.modules.appmetrics.storage.JsMetric
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ValueHolderRolesTest {
  private val context = RuntimeEnvironment.getApplication()

  /**
   * Compresses a solid-colour bitmap at quality 90, giving a real JPEG stream to feed the packet
   * tests.
   */
  private fun jpegOf(width: Int, height: Int): ByteArray {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
    return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
  }

  private fun packet(image: CameraImage, exif: ExifData?) =
    ProcessingPacket(image, exif, ImageFormat.JPEG, Size(image.width, image.height), Rect(8, 8, 40, 32), 90, Matrix(), CaptureInfo(1))

  @Test fun cameraImagesBecomeJpegPackets() {
    // A grey 64x48 YUV_420_888 image, its chroma planes interleaved (pixel stride 2).
    val luma = ImagePlane(ByteBuffer.wrap(ByteArray(64 * 48) { 0x80.toByte() }), 64, 1)
    // Each chroma plane covers 24 rows, half the luma height, and the same buffer serves as both U
    // and V.
    val chroma = ImagePlane(ByteBuffer.wrap(ByteArray(64 * 24) { 0x80.toByte() }), 64, 2)
    val yuv = CameraImage(64, 48, ImageFormat.YUV_420_888, arrayOf(luma, chroma, chroma))
    // Encoding applies the crop, so the 32 by 24 rectangle from (8, 8) becomes the whole output.
    val encoded = ValueHolder.encodeToJpeg(ImagePacket(packet(yuv, null), 90))
    val decoded = BitmapFactory.decodeByteArray(encoded.data as ByteArray, 0, (encoded.data as ByteArray).size)
    assertEquals(32 to 24, decoded.width to decoded.height)
    assertEquals(Size(32, 24), encoded.size)
    assertEquals(Rect(0, 0, 32, 24), encoded.cropRect)
    // 256 is ImageFormat.JPEG.
    assertEquals(256, encoded.format)
    // The transform is shifted with the crop, so the old crop corner (8, 8) maps to the new
    // origin.
    val corner = floatArrayOf(8f, 8f).also { encoded.transform.mapPoints(it) }
    assertArrayEquals(floatArrayOf(0f, 0f), corner, 0f)
    try {
      // Input that is already JPEG is refused with code 1.
      ValueHolder.encodeToJpeg(ImagePacket(packet(CameraImage(4, 4, ImageFormat.JPEG, arrayOf(luma)), null), 90))
      throw AssertionError("JPEG input encoded")
    } catch (expected: ImageProcessingException) {
      assertEquals(1, expected.code)
    }

    // With the quirk, bytes before the image's start marker are dropped.
    val jpeg = jpegOf(20, 10)
    val padded = byteArrayOf(-1, -40, 0, 0, 0, 0) + jpeg
    val exif = ExifData(ExifParser(ByteArrayInputStream(jpeg)))
    fun planeOf(bytes: ByteArray) = CameraImage(20, 10, ImageFormat.JPEG, arrayOf(ImagePlane(ByteBuffer.wrap(bytes), 0, 0)))
    val trimmed = ValueHolder(QuirkList(listOf(IncorrectJpegMetadataQuirk())))
      .toJpegPacket(ImagePacket(packet(planeOf(padded), exif), 90), 256)
    // The trimmed result equals the unpadded JPEG byte for byte.
    assertArrayEquals(jpeg, trimmed.data as ByteArray)
    assertEquals(20, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).width)
    // Without the quirk, the padded bytes pass through unchanged.
    val kept = ValueHolder(QuirkList(emptyList())).toJpegPacket(ImagePacket(packet(planeOf(padded), exif), 90), 256)
    assertArrayEquals(padded, kept.data as ByteArray)
    try {
      // A JPEG packet without Exif data fails with NullPointerException.
      ValueHolder(QuirkList(emptyList())).toJpegPacket(ImagePacket(packet(planeOf(jpeg), null), 90), 256)
      throw AssertionError("no Exif accepted")
    } catch (expected: NullPointerException) {}
  }

  @Test fun dictionarySerialisesItsMembers() {
    val members = linkedMapOf(
      "a" to Option(true, Parameters(emptyMap())),
      "b" to Option(5, Parameters(mapOf("q" to "x", "r" to true))),
      "c" to Option(true, Parameters(mapOf("s" to 1))),
    )
    val dictionary = ValueHolder(members as Map<*, *>)
    // Members keep the map's order. A true value prints as a bare key and any other as key=value,
    // and the parameters follow after semicolons with strings quoted.
    assertEquals("a, b=5;q=\"x\";r, c;s=1", dictionary.appendTo(StringBuilder()).toString())
    assertEquals(members, dictionary.get())
    try {
      // An uppercase key is rejected when the holder is built.
      ValueHolder(mapOf("Upper" to Option(1, Parameters(emptyMap()))) as Map<*, *>)
      throw AssertionError("invalid key accepted")
    } catch (expected: IllegalArgumentException) {}
  }

  @Test fun recordBecomesItsJsObject() {
    val metric = JsMetric().apply { sessionId = "s1"; name = "load"; value = 2.5 }
    // The descriptor maps each property of the record to a map entry of the same name; a null
    // record converts to null.
    val converted = ValueHolder(JsMetricPropertyAccessor.descriptor).convertValue(metric) as Map<*, *>
    assertEquals("s1", converted["sessionId"])
    assertEquals("load", converted["name"])
    assertEquals(2.5, converted["value"])
    assertNull(ValueHolder(JsMetricPropertyAccessor.descriptor).convertValue(null))
  }

  @Test fun diskCacheDelegateWritesThroughItsCache() {
    val cache = DiskCache().apply {
      writeLocker = Clock(12); directory = File(context.cacheDir, "delegate"); maxSize = 1000; keyGenerator = IndexedFactory(27)
    }
    // Kind 18 routes writes and reads through the given disk cache.
    val delegate = ValueHolder(cache, 18)
    val key = DirectoryKey("photo")
    // The action receives the file it should write into.
    delegate.write(key, object : Action {
      override fun invoke(target: Any?) { (target as File).writeText("bytes") }
    })
    assertEquals("bytes", delegate.getFile(key)!!.readText())
    // clear empties the cache, so the key no longer has a file.
    delegate.clear()
    assertNull(delegate.getFile(key))
  }

  /**
   * Records the arguments of each query and answers one row with a fixed path, so the test can
   * check what was asked.
   */
  class Thumbnails : ContentProvider() {
    var asked: List<Any?> = emptyList()
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
      asked = listOf(uri, projection!!.toList(), selection, args!!.toList())
      return MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf("/thumbs/42.jpg")) }
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
  }

  @Test fun thumbnailQueryAsksForTheVideosMiniThumbnail() {
    val provider = Robolectric.setupContentProvider(Thumbnails::class.java, "media")
    val cursor = ValueHolder(context.contentResolver, 3).queryThumbnail(Uri.parse("content://media/external/video/media/42"))!!
    assertTrue(cursor.moveToFirst())
    assertEquals("/thumbs/42.jpg", cursor.getString(0))
    cursor.close()
    // The video id 42 comes from the last path segment and becomes the selection argument, and
    // kind = 1 asks for the mini thumbnail.
    assertEquals(listOf(android.provider.MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, listOf("_data"), "kind = 1 AND video_id = ?", listOf("42")), provider.asked)
  }

  @Test fun composeCallbacksResumePlaceAnimateAndApplyFonts() = runBlocking {
    val requests = ValueHolder(7)
    // Kind 7 holds a RequestQueue as its target.
    val queue = requests.target as RequestQueue
    var resumed = 0
    // Each coroutine queues its continuation and suspends; resumed counts those let go.
    val waiting = List(20) { launch { suspendCancellableCoroutine<Unit> { queue.add(PendingRequest(it)) }; resumed++ } }
    // yield lets all twenty reach suspension before resumeAll runs.
    yield()
    requests.resumeAll()
    waiting.joinAll()
    assertEquals(20 to 0, resumed to queue.size)
    // Each request leaves the queue when cancelled, as its caller arranges.
    val cancelled = List(2) {
      launch {
        suspendCancellableCoroutine<Unit> { c -> PendingRequest(c).also { queue.add(it); c.invokeOnCancellation { _ -> queue.remove(it) } } }
      }
    }
    yield()
    // Cancelling the pending requests runs each cancellation handler, which takes the request out
    // of the queue.
    requests.cancelPending(CancellationException("gone"))
    cancelled.joinAll()
    assertTrue(cancelled.all { it.isCancelled })
    assertEquals(0, queue.size)

    // Packed longs hold x in the high 32 bits and y in the low: here the offset is (3, 5), the
    // available space (200, 100) and the popup size (40, 30).
    val popup = ValueHolder({ PackedOffset((3L shl 32) or 5L) } as Function0<*>, 2)
    val available = (200L shl 32) or 100L
    val size = (40L shl 32) or 30L
    // Left to right, anchor left 10 plus 3 gives x 13 and anchor top 20 plus 5 gives y 25.
    assertEquals((13L shl 32) or 25L, popup.calculatePosition(available, size, IntBounds(10, 20, 60, 40), LayoutDirection.Ltr))
    // y is 70, that is 100 - 30, the lowest position that keeps the 30-high popup inside the
    // available height.
    assertEquals(70L, popup.calculatePosition(available, size, IntBounds(10, 90, 60, 99), LayoutDirection.Rtl))

    val frames = ArrayList<Float>()
    // Each frame value goes to the callback; a sorted sequence shows the decay only moves forward.
    val outcome = ValueHolder(DecaySpec(4f), 4).animate(AnimationTarget(0f), 10f, 300f, { v: Any? -> frames.add(v as Float) } as Function1<*, *>, null)
    outcome as AnimationOutcome
    assertTrue(outcome.value in 84f..85f && outcome.velocity < 1f)
    assertEquals(frames.sorted(), frames)

    val carousel = ValueHolder(Layout(Measure(300, 100, 40)), 5)
    assertEquals(listOf(0, 40, 200), listOf(0, 2, 4).map { carousel.resolvePosition(1, 2, 3, 4, it, 5) })

    val text = TextView(context)
    // The same kind 5 as the carousel, but built from a FontTarget, it applies the loaded typeface
    // to its TextView.
    ValueHolder(FontTarget(text), 5).onTypefaceLoaded(Typeface.MONOSPACE)
    assertEquals(Typeface.MONOSPACE, text.typeface)
  }

  @Test fun activityResultReachesTheFragmentOfTheLatestLaunch() {
    val results = ArrayList<List<Any?>>()
    val registry = FragmentManager()
    registry.store.add("f1", object : Fragment() {
      override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { results.add(listOf(requestCode, resultCode, data)) }
    })
    // Launches are matched from the latest: f1 with request 3, then the unknown fragment gone,
    // then f1 with request 1.
    registry.pendingLaunches.add(LaunchRecord("f1", 1))
    registry.pendingLaunches.add(LaunchRecord("gone", 2))
    registry.pendingLaunches.add(LaunchRecord("f1", 3))
    val data = Intent("done")
    val callback = ValueHolder(registry, 11)
    // Four results for three records: the one for gone and the one after the records run out
    // deliver nothing.
    repeat(4) { callback.onResult(ActivityOutcome(-1, data)) }
    assertEquals(listOf(listOf(3, -1, data), listOf(1, -1, data)), results)
  }

  @Test fun menuCallbackTracksSubmenusAndForwards() {
    val root = Child(context)
    val sub = ChildNode(context, root, MenuEntry(42))
    val events = ArrayList<String>()
    val presenter = ParentNode(root).apply {
      listener = object : NodeListener {
        override fun onClosed(child: Child, closeAll: Boolean) { events.add("closed $closeAll") }
        override fun onOpened(child: Child): Boolean = true.also { events.add("opened") }
      }
    }
    val callback = ValueHolder(presenter, 12)
    // Opening the root menu returns false without telling the listener; a submenu records its item
    // id 42 and asks the listener.
    assertFalse(callback.onOpened(root))
    assertTrue(callback.onOpened(sub))
    assertEquals(42, presenter.openedId)
    // Closing a submenu with closeAll closes the root and passes the close on to the listener.
    callback.onClosed(sub, true)
    assertTrue(root.closed)
    assertEquals(listOf("opened", "closed true"), events)
  }

  @Test fun fakeAgeSignalsCarryDataOrAnError() {
    val data = ValueHolder(FakeAgeSignalsOptions(lowerBound = 13, upperBound = 15, ageRangeSource = AgeRangeSourceValue.VERIFIED,
      significantChangeApprovalDate = 1_700_000_000_123.9)).target as FakeResponse
    assertEquals(listOf(2, 13, 15), data.details!!.let { listOf(it.source, it.lowerBound, it.upperBound) })
    assertEquals(1_700_000_000_123L, data.details!!.approvalDate!!.time)
    assertNull(data.detailsError ?: data.statusError)
    // An error code alone fills both errors with it and leaves data and status null.
    val failed = ValueHolder(FakeAgeSignalsOptions(errorCode = -3)).target as FakeResponse
    assertEquals(-3 to -3, failed.detailsError!!.errorCode to failed.statusError!!.errorCode)
    assertNull(failed.details ?: failed.status)
    try {
      // An error code together with data such as installId is refused with code 17.
      ValueHolder(FakeAgeSignalsOptions(errorCode = -3, installId = "i"))
      throw AssertionError("error code with data accepted")
    } catch (expected: AgeSignalsException) {
      assertEquals(17, expected.errorCode)
    }
  }
}
