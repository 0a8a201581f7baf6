/*
 * Robolectric tests for TaskFunction, whose behaviour is chosen by an integer kind passed with its
 * target. FrameTask and several modules registered on an AppContextRef are covered too. Each test
 * builds a target, wraps it with the kind under test and checks what invoke does. The effects are
 * placing children, handing on frames, moving focus, reporting the activity, encoding a blurhash,
 * sending URL events, detecting faces, failing a callback once and forwarding transforms.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import expo.modules.kotlin.exception.CodedException
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowCaptureResult

@RunWith(RobolectricTestRunner::class)
class TaskFunctionTest {
  private val context get() = RuntimeEnvironment.getApplication()
  /**
   * An anonymous PlacementScope serves as the receiver passed to the placement kinds.
   */
  private val scope = object : PlacementScope() {}

  /**
   * Starts away from the origin so that a move to (0, 0) shows.
   */
  private fun placeable() = Placeable().apply { x = 5; y = 7 }

  @Test fun kindsZeroAndOnePlaceTheChildrenAtTheOrigin() {
    val one = placeable()
    TaskFunction(one, 0).invoke(scope)
    assertEquals(listOf(0, 0), listOf(one.x, one.y))

    val all = arrayListOf(placeable(), placeable())
    TaskFunction(all, 1).invoke(scope)
    assertEquals(listOf(0, 0, 0, 0), all.flatMap { listOf(it.x, it.y) })
    // An empty list is accepted and places nothing.
    TaskFunction(ArrayList<Placeable>(), 1).invoke(scope)
  }

  @Test fun kindThreeHandsTheCurrentFrameToTheRequestsHandlerAndFrameTaskKindsRunTheirSteps() {
    val updates = ArrayList<FrameUpdate>()
    val handler = object : FrameHandler { override fun onFrame(update: FrameUpdate) { updates += update } }
    val frame = FrameInfo(ShadowCaptureResult.newCaptureResult())
    val source = object : FrameSource(handler) { override fun currentFrame() = frame }
    val request = FrameRequest(handler)
    // Kind 3 reads currentFrame from the source and gives the handler one FrameCallback pairing
    // that frame with the request.
    TaskFunction(request, 3).invoke(source)
    val callback = updates.single() as FrameCallback
    assertSame(frame, callback.frame)
    assertSame(request, callback.request)

    // FrameTask kind 0: a capture result becomes a step of the source's pipeline.
    val holder = CaptureResultHolder(ShadowCaptureResult.newCaptureResult())
    FrameTask(source, true).invoke(holder)
    // The second update is the pipeline step for the holder, after the callback that kind 3 sent.
    assertSame(holder, updates[1].holder)
    assertSame(source, updates[1].source)

    // Kind 1: the speed is 1 with the flag set, else the one the function gives.
    val speeds = ArrayList<Float>()
    FrameTask(true) { 2.5 }.invoke(SpeedTarget { speeds += it })
    FrameTask(false) { 2.5 }.invoke(SpeedTarget { speeds += it })
    assertEquals(listOf(1f, 2.5f), speeds)
  }

  @Test fun kindFourMovesFocusWithTabAndArrowsAndKindTenSetsTheFocusableFlag() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Focusable in touch mode as well, so requestFocus works whether or not the window is in touch
    // mode.
    val views = List(3) { View(activity).apply { isFocusable = true; isFocusableInTouchMode = true } }
    val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    views.forEach { root.addView(it, LinearLayout.LayoutParams(100, 100)) }
    activity.setContentView(root)
    views[1].requestFocus()
    // Kind 4 turns a key event into a focus move on the layout's focus owner and returns whether
    // the key was handled.
    val keys = TaskFunction(FocusOwnerImpl(root), 4)

    fun press(code: Int, meta: Int = 0) = keys.invoke(KeyInput(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta)))
    // In the vertical layout Tab moves from view 1 to 2, shift-Tab moves back to 1, and up moves
    // to 0; a letter is not handled and focus stays.
    assertEquals(true, press(KeyEvent.KEYCODE_TAB))
    assertTrue(views[2].isFocused)
    assertEquals(true, press(KeyEvent.KEYCODE_TAB, KeyEvent.META_SHIFT_ON))
    assertTrue(views[1].isFocused)
    assertEquals(true, press(KeyEvent.KEYCODE_DPAD_UP))
    assertTrue(views[0].isFocused)
    assertEquals(false, press(KeyEvent.KEYCODE_A))
    assertTrue(views[0].isFocused)

    val node = FocusableNode()
    // Kind 10 sets the node's enabled flag to the value passed.
    TaskFunction(node, 10).invoke(true)
    assertTrue(node.enabled)
    TaskFunction().invoke(false)
  }

  @Test fun kindFiveAnswersTheHostingActivityThroughTheModule() {
    val modules = AppContextRef(context)
    modules.register(ActivityInfoModule())
    // Before any activity resumes, the module answers null.
    assertNull(modules.call("ExpoActivityInfo", "getActivityInfo"))
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // After onHostResume the answer carries that activity's package and class name.
    modules.onHostResume(activity)
    assertEquals(
      mapOf("packageName" to activity.packageName, "className" to Activity::class.java.name),
      modules.call("ExpoActivityInfo", "getActivityInfo")
    )
  }

  @Test fun kindSixEncodesTheBlurHashOfABitmap() {
    val bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(0x33, 0x66, 0x99)) }
    // The DC term alone: size flag 0, no AC maximum, then the colour.
    assertEquals("00" + Base83.encode(0x336699, 4), TaskFunction(1 to 1, 6).invoke(bitmap))
    // For 4 by 3 components the hash has 1 size character, 1 AC-maximum character, 4 for the DC
    // colour and 2 for each of the 11 AC components: 28 characters.
    val hash = TaskFunction(4 to 3, 6).invoke(bitmap) as String
    assertEquals(2 + 4 + 2 * 11, hash.length)
    // The size character is (4-1) + (3-1)*9 = 21; the AC maximum at index 1 is masked with ?
    // because its value is not pinned here.
    assertEquals(Base83.encode(21, 1) + "?" + Base83.encode(0x336699, 4), hash.substring(0, 6).replaceRange(1, 2, "?"))
    try {
      // Zero components cannot be encoded and end in NoSuchElementException.
      TaskFunction(0 to 0, 6).invoke(bitmap)
      fail()
    } catch (e: NoSuchElementException) {
    }
  }

  @Test fun kindSevenSendsTheUrlWhileTheModuleLives() {
    val modules = AppContextRef(context)
    val events = ArrayList<String>()
    modules.jsListener = { module, event, body -> events += "$module.$event $body" }
    modules.register(LinkingModule())
    // An ACTION_VIEW intent reaches the linking module, which emits onURLReceived with the URL.
    modules.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://call/c1")))
    assertEquals(listOf("ExpoLinking.onURLReceived {url=app://call/c1}"), events)

    // Kind 7 with a cleared WeakReference sends nothing, so the count stays at one.
    TaskFunction(java.lang.ref.WeakReference<UrlEventModule>(null), 7).invoke(Uri.EMPTY)
    assertEquals(1, events.size)
  }

  @Test fun kindElevenDetectsFacesInAPhotoAndFailsOnAnUnreadableOne() {
    val modules = AppContextRef(context)
    modules.register(FaceDetectorModule())
    val photo = File(context.cacheDir, "photo.png")
    // A blank 40 by 30 PNG yields an empty face list.
    photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    assertEquals(emptyList<Any>(), modules.call("ExpoFaceDetector", "detectFaces", Uri.fromFile(photo).toString()))

    // With invalid image data disallowed, the text file fails to decode and the module raises its
    // coded error.
    ShadowBitmapFactory.setAllowInvalidImageData(false)
    val broken = File(context.cacheDir, "broken.png").apply { writeText("not a photo") }
    try {
      modules.call("ExpoFaceDetector", "detectFaces", Uri.fromFile(broken).toString())
      fail()
    } catch (e: CodedException) {
      assertEquals("That photo could not be read.", e.message)
    }
  }

  @Test fun kindTwelveFailsThePendingCallbackOnce() {
    val failures = ArrayList<Throwable>()
    val holder = ContinuationHolder().apply {
      continuation = object : CompletionCallback { override fun fail(error: Throwable) { failures += error } }
    }
    val error = IllegalStateException("gone")
    // Kind 12 fails the stored callback and clears it, so the second invoke finds nothing and the
    // error is delivered once.
    TaskFunction(holder, 12).invoke(error)
    TaskFunction(holder, 12).invoke(error)
    assertEquals(listOf<Throwable>(error), failures)
    assertNull(holder.continuation)
  }

  @Test fun otherKindsHandTheTransformToTheOwnerOfAnAttachedListener() {
    val received = ArrayList<FloatArray>()
    var attached = false
    val listener = object : TransformListener {
      override val owner = object : TransformOwner {
        override fun onTransformChanged(listener: TransformListener, values: FloatArray) { received += values }
      }
      override fun isAttached() = attached
    }
    val matrix = TransformMatrix(floatArrayOf(1f, 0f, 0f, 1f))
    // While the listener is detached nothing is forwarded; once it is attached, the owner receives
    // the matrix's own values array.
    TaskFunction(listener, 13).invoke(matrix)
    assertTrue(received.isEmpty())
    attached = true
    TaskFunction(listener, 13).invoke(matrix)
    assertSame(matrix.values, received.single())
  }
}
