/*
 * Exercises PooledHolder built from many different argument sets, mostly an object plus an int.
 * These cover a pooled entry, sheet detents, a delegate provider, future and bitmap callbacks, a
 * plane proxy, a stream reader, menu hosts, a content-info builder, an ID3 peek, node and range
 * collections, a storage query, an exit-record reader and a camera callback. Each test builds the
 * wrapper its case needs and checks only what that wrapper's methods show. The pool test works on
 * shared static state, so it drains the pool first to keep its counts independent of earlier
 * obtains.
 */
package unnamed

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ContentInfo
import android.view.Menu
import android.view.Window
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.camera.ExpoCameraView
import expo.modules.kotlin.views.ComposeFunctionHolder
import java.io.ByteArrayInputStream
import java.io.File
import java.util.concurrent.ExecutionException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager

@RunWith(RobolectricTestRunner::class)
class PooledHolderTest {
  private val context get() = RuntimeEnvironment.getApplication()

  @Test fun poolKeepsAtMostFiveHoldersAndHandsThemBack() {
    // Empties whatever other code left in the static pool so the counts below start from zero. On
    // an empty pool, obtain makes a new holder of kind 2.
    while (PooledHolder.sPoolHead != null) PooledHolder.obtain()
    val first = PooledHolder.obtain()
    assertEquals(2, first.kind)
    first.value = "stale"
    // The recycled holder comes back from the next obtain. The pool is then empty again, so the
    // obtain after that makes a new holder with no value.
    first.recycle()
    assertSame(first, PooledHolder.obtain())
    assertNull(PooledHolder.obtain().value)
    val held = List(6) { PooledHolder(2, false) }
    // Six recycles into an empty pool stop at five: the sixth is dropped, and the last one kept,
    // held[4], is handed back first.
    held.forEach { it.recycle() }
    assertEquals(5, PooledHolder.sPoolSize)
    assertSame(held[4], PooledHolder.obtain())
    // getInstance returns one shared object on each call.
    assertSame(PooledHolder.getInstance(), PooledHolder.getInstance())
  }

  @Test fun sheetDetentsAreCheckedAndScaled() {
    val sheet = PooledHolder(listOf(0.25, 0.75))
    assertFalse(sheet.isFitToContents())
    // The height is the largest detent times the given height: 0.75 × 2000 = 1500.
    assertEquals(1500, sheet.maxDetentHeight(2000))
    // A lone -1 detent switches the sheet to fit-to-contents.
    assertTrue(PooledHolder(listOf(-1.0)).isFitToContents())
    // Each list below breaks one rule: none given, more than three, a value above 1, a decrease,
    // and a repeat.
    assertThrows(IllegalArgumentException::class.java) { PooledHolder(emptyList<Double>()) }
    val tooMany = assertThrows(IllegalArgumentException::class.java) { PooledHolder(listOf(0.1, 0.2, 0.3, 0.4)) }
    assertEquals("[RNScreens] Maximum of 3 detents supported, got 4.", tooMany.message)
    assertThrows(IllegalArgumentException::class.java) { PooledHolder(listOf(0.5, 1.5)) }
    assertThrows(IllegalArgumentException::class.java) { PooledHolder(listOf(0.5, 0.2)) }
    assertThrows(IllegalArgumentException::class.java) { PooledHolder(listOf(0.3, 0.3)) }
  }

  /**
   * Only its property reference is used, as the name source for provideDelegate.
   */
  private var registered: Int = 0

  @Test fun provideDelegateRegistersAFunctionNamedAfterTheProperty() {
    val builder = DefinitionBuilder()
    val holder = PooledHolder(builder, 0)
    // The handle takes its name from the property reference. The registered function of that name
    // has a first argument that converts to ComposeFunctionHolder and a second argument of string
    // kind.
    val handle = holder.provideDelegate(null, ::registered)
    assertEquals("registered", handle.name)
    val args = builder.functions.getValue("registered")
    assertEquals(ComposeFunctionHolder::class.java, (args[0].type.converter as TypeDescriptor).type)
    assertEquals(TypeSuppliers.STRING, args[1].type.kind)
  }

  @Test fun futureCompleterIsAttachedOnce() {
    val chain = ChainedFuture()
    val holder = PooledHolder(chain, 21)
    val completer = ResultCompleter()
    // describeFuture attaches the completer to the wrapped chain and returns a description
    // starting with FutureChain[. A second attach to the same chain throws.
    assertTrue((holder.describeFuture(completer) as String).startsWith("FutureChain["))
    assertSame(completer, chain.completer)
    assertThrows(IllegalStateException::class.java) { holder.describeFuture(ResultCompleter()) }
    val list = CombinedFuture(emptyList())
    // The same completer can still be attached to another future, so the once-only rule holds per
    // future.
    PooledHolder(list, 3).describeFuture(completer)
    assertSame(completer, list.completer)
  }

  @Test fun planeProxyReadsThePlane() {
    val bytes = java.nio.ByteBuffer.allocate(4)
    val plane = object : android.media.Image.Plane() {
      override fun getRowStride() = 8

      override fun getPixelStride() = 2

      override fun getBuffer() = bytes
    }
    // The proxy returns what the wrapped plane reports, including the same buffer object.
    val proxy = PooledHolder(plane, 0)
    assertEquals(8, proxy.getRowStride())
    assertEquals(2, proxy.getPixelStride())
    assertSame(bytes, proxy.getBuffer())
  }

  @Test fun streamReaderReadsBigEndianFieldsAndSkips() {
    val reader = PooledHolder(ByteArrayInputStream(byteArrayOf(1, 2, 3, 4, 5, 6, 7)), 0)
    // The first two bytes are read big-endian: 1 × 256 + 2 = 258.
    assertEquals(258, reader.readUnsignedShort())
    assertEquals(2L, reader.skip(2))
    // A negative skip moves nothing and answers 0.
    assertEquals(0L, reader.skip(-1))
    val buffer = ByteArray(5)
    // After reading two bytes and skipping two, only three remain. readFully therefore returns 3
    // and leaves the rest of the buffer at zero.
    assertEquals(3, reader.readFully(5, buffer))
    assertArrayEquals(byteArrayOf(5, 6, 7, 0, 0), buffer)
    // Skipping at end of stream answers 0, but reading there throws StreamEndException.
    assertEquals(0L, reader.skip(3))
    assertThrows(StreamEndException::class.java) { reader.readFully(1, buffer) }
    assertThrows(StreamEndException::class.java) { reader.readUnsignedByte() }
  }

  @Test fun bitmapResultTakesTheFirstResultOnly() {
    val result = BitmapResult()
    val holder = PooledHolder(result, 0)
    // The first result wins, and a later exception is refused with IllegalStateException.
    holder.setResult(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
    assertNotNull(result.bitmap)
    assertThrows(IllegalStateException::class.java) { holder.setException(RuntimeException()) }
    val failed = BitmapResult()
    PooledHolder(failed, 0).setException(RuntimeException("x"))
    // A failure is wrapped in ExecutionException and counts the latch down to zero so that waiters
    // are released.
    assertTrue(failed.error is ExecutionException)
    assertEquals(0L, failed.latch.count)
  }

  @Test fun encoderBufferIsSubmittedAsEndOfStreamOnce() {
    val errors = ArrayList<String>()
    // The encoder runs tasks inline and its time source answers 1234, so the stamped time is known
    // in advance. Errors are recorded as code and message.
    val encoder = CodecEncoder({ it.run() }, { 1234L }) { code, message, _ -> errors.add("$code $message") }
    val holder = PooledHolder(encoder, 0)
    val buffer = CodecInputBuffer()
    // Submitting stamps the buffer with the encoder's time, marks it end-of-stream and completes
    // its termination future. A second submit of the same buffer throws.
    holder.submitBuffer(buffer)
    assertEquals(1234L, buffer.presentationTimeUs)
    assertTrue(buffer.endOfStream)
    assertTrue(buffer.terminationFuture.isDone)
    assertThrows(IllegalStateException::class.java) { holder.submitBuffer(buffer) }
    // A failure while acquiring a buffer is reported with code 0 and a fixed message, not the
    // exception's own text.
    holder.onError(RuntimeException("busy"))
    assertEquals(listOf("0 Unable to acquire InputBuffer."), errors)
  }

  @Test fun menusOpenCloseAndHoverThroughTheirHosts() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val opened = ArrayList<Int>()
    val window: Window = activity.window
    // Records the feature id of each opened menu and passes every other callback to the activity.
    window.callback = object : Window.Callback by activity {
      override fun onMenuOpened(featureId: Int, menu: Menu) = opened.add(featureId)
    }
    val menu = MenuBuilder(activity)
    val presenter = MenuPresenter(window).apply { panels = arrayOf(PanelState(0, menu)) }
    val host = PooledHolder(presenter, 0)
    // openMenu returns true and reaches the window callback with feature id 108.
    assertTrue(host.openMenu(menu))
    assertEquals(listOf(108), opened)
    // Dismissing closes the panel that holds this menu.
    host.dismissMenu(menu, true)
    assertFalse(presenter.panels!![0]!!.isOpen)

    val popup = CascadingPopup(Handler(Looper.getMainLooper()))
    val other = MenuBuilder(activity)
    popup.shownMenus.add(ShownMenu(menu))
    popup.shownMenus.add(ShownMenu(other))
    val hover = PooledHolder(popup, 0)
    val looper = shadowOf(Looper.getMainLooper())
    // A hover on a shown submenu schedules a task on the main looper, and cancelling for that menu
    // removes it.
    hover.postAtTime(other, MenuEntry(1))
    assertTrue(looper.nextScheduledTaskTime > java.time.Duration.ZERO)
    hover.cancelCallbacks(other, menu.add("x"))
    assertEquals(java.time.Duration.ZERO, looper.nextScheduledTaskTime)
    // A menu that is not among the shown menus schedules nothing.
    hover.postAtTime(MenuBuilder(activity), MenuEntry(1))
    assertEquals(java.time.Duration.ZERO, looper.nextScheduledTaskTime)
  }

  @Test fun contentInfoBuilderBuildsThePayload() {
    val clip = ClipData.newPlainText("l", "text")
    // The clip and source go in through the constructor, and flags, image uri and extras through
    // setters before build.
    val builder = PooledHolder(clip, ContentInfo.SOURCE_CLIPBOARD)
    builder.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
    builder.setImageUri(Uri.parse("https://example.test/a"))
    builder.setExtras(Bundle().apply { putString("k", "v") })
    // build returns a wrapper whose impl exposes the platform ContentInfo.
    val info = builder.build().impl.getContentInfo()
    assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.source)
    assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.flags)
    assertEquals("v", info.extras!!.getString("k"))
  }

  /**
   * Builds one ID3 tag holding a single TIT2 text frame. The frame and tag sizes are each written
   * into one byte, so the text must stay short enough for both to fit.
   */
  private fun id3(text: String): ByteArray {
    val value = byteArrayOf(3) + text.toByteArray()
    val frame = "TIT2".toByteArray() + byteArrayOf(0, 0, 0, value.size.toByte(), 0, 0) + value
    return "ID3".toByteArray() + byteArrayOf(4, 0, 0, 0, 0, 0, frame.size.toByte()) + frame
  }

  @Test fun id3PeekDecodesTheFirstTagAndSkipsTheNext() {
    val first = id3("One")
    val input = PeekableInput(first + id3("Two") + ByteArray(12))
    // The peek collects the first tag's frame, then steps over the second tag without adding its
    // frame and stops at the zero bytes that follow.
    val metadata = PooledHolder(22).readMetadata(input, { _, _ -> true }, 0)!!
    assertEquals("One", metadata.frames.single().text())
    // Both tags have the same size because "One" and "Two" have the same length, so the position
    // lands right after the second tag.
    assertEquals(first.size * 2, input.peekPosition)
    val none = PeekableInput(ByteArray(12))
    // With no tag at the start the result is null and the peek position stays at 0.
    assertNull(PooledHolder(22).readMetadata(none, { _, _ -> true }, 2))
    assertEquals(0, none.peekPosition)
  }

  /**
   * Minimal tree node whose depth and attached state the node set reads.
   */
  private class Node(val depth: Int, var attached: Boolean = true) : TreeNode {
    override fun isAttached() = attached

    override fun depth() = depth
  }

  @Test fun nodeSetKeepsAttachedNodesShallowestFirst() {
    val set = PooledHolder(16)
    val deep = Node(3)
    val shallow = Node(1)
    set.addNode(deep)
    set.addNode(shallow)
    // Nodes come out shallowest first, whatever order they were added in.
    assertEquals(listOf(shallow, deep), (set.value as NodeSet).toList())
    assertTrue(set.removeNode(deep))
    // Adding a detached node throws IllegalStateException.
    assertThrows(IllegalStateException::class.java) { set.addNode(Node(2, false)) }
  }

  @Test fun rangeListKeepsInsertionOrderAmongEqualStarts() {
    val list = PooledHolder(8)
    // An empty list prints as an empty string. Once filled, each entry prints on its own line.
    assertEquals("", list.toString())
    list.addSorted(RangeEntry(5..6, "a"))
    list.addSorted(RangeEntry(2..3, "b"))
    val other = PooledHolder(8)
    other.addSorted(RangeEntry(5..9, "c"))
    // Entries are ordered by range start: b at 2 comes first, then a and c, which both start at 5
    // and keep their insertion order.
    list.mergeFrom(other)
    assertEquals(listOf("b", "a", "c"), (list.value as List<*>).map { (it as RangeEntry).value })
    assertEquals(3, list.toString().lines().count { it.isNotEmpty() })
  }

  @Test fun outputStorageAnswersTheFreeBytesOrMaxOnFailure() {
    val file = File(context.cacheDir, "out.mp4")
    // A file in the cache directory answers its volume's free bytes.
    assertTrue(PooledHolder(FileOutputSpec(FileOutputConfig(file))).getAvailableBytes() >= 0L)
    // A file with no parent directory fails to be read, and counts as unlimited.
    assertEquals(Long.MAX_VALUE, PooledHolder(FileOutputSpec(FileOutputConfig(File("out.mp4")))).getAvailableBytes())
    // A null spec with selector 29 fails with AssertionError instead of answering.
    assertThrows(AssertionError::class.java) { PooledHolder(null, 29).getAvailableBytes() }
  }

  @Test fun exitRecordsKeepThisProcessOnly() {
    val am = context.getSystemService(ActivityManager::class.java)
    val shadow = shadowOf(am)
    val name = android.app.Application.getProcessName()
    // Builds a shadow exit record with fixed reason, time and description, varying only the
    // process name and pid.
    fun info(process: String, pid: Int) = ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
      .setProcessName(process).setPid(pid).setReason(2).setTimestamp(10L).setDescription("crash").build()
    shadow.addApplicationExitInfo(info(name, 7))
    shadow.addApplicationExitInfo(info("other:remote", 8))
    // Only the record with this process's name is returned, mapped to time, reason, 0, pid and
    // description.
    val records = PooledHolder(ReactApplicationContext(context), 0).getExitRecords()
    assertEquals(listOf(ExitRecord(10L, 2, 0, 7, "crash")), records)
  }

  @Test fun pictureSavedGoesToTheCameraView() {
    val view = ExpoCameraView(context)
    var saved: Bundle? = null
    view.onPictureSavedListener = { saved = it }
    val bundle = Bundle()
    // The listener receives the very bundle that was passed in.
    PooledHolder(view, 0).notifyPictureSaved(bundle)
    assertSame(bundle, saved)
  }
}
