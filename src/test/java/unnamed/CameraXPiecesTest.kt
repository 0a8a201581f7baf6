/*
 * Checks, under Robolectric, several camera-side pieces against inputs built in the test. These
 * are a sizes provider that answers by kind from shadowed camera characteristics, identifier and
 * value types that compare by their fields, and a delayed task used in two forms. The last is a
 * processor callback that flushes or fails queued requests. Each test builds its objects directly
 * and calls invoke, run or a callback once. The processor test drains the main looper with
 * ShadowLooper before reading its log, so requests handed to the Handler have run by then.
 */
package unnamed

import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.os.Handler
import android.os.Looper
import android.os.OperationCanceledException
import android.util.Size
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.StreamConfigurationMapBuilder

@RunWith(RobolectricTestRunner::class)
class CameraXPiecesTest {
  /**
   * Builds a CameraInfoSource over fresh shadow characteristics. A null capabilities array leaves
   * that key unset, and withMap adds a stream configuration map that lists a single 640x480 output
   * size, so tests can vary the capability list and the map's presence separately.
   */
  private fun camera(capabilities: IntArray?, withMap: Boolean): CameraInfoSource {
    val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
    val shadow = shadowOf(chars)
    if (capabilities != null) shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, capabilities)
    if (withMap) {
      shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().addOutputSize(Size(640, 480)).build())
    }
    return CameraInfoSource(CameraCharacteristicsWrapper(chars))
  }

  @Test fun sizesProviderAnswersEachKindFromTheCharacteristics() {
    // Kind 0 answers true for the array that contains 9. It answers false both for [0, 1] and for
    // an unset key, so a missing key counts the same as a list without the entry.
    val highSpeed = camera(intArrayOf(0, 9), true)
    assertEquals(true, CameraSizesProvider(highSpeed, 0).invoke())
    assertEquals(false, CameraSizesProvider(camera(intArrayOf(0, 1), true), 0).invoke())
    assertEquals(false, CameraSizesProvider(camera(null, false), 0).invoke())

    // Kind 2 yields a StreamSizes object whenever the characteristics carry a map.
    assertTrue(CameraSizesProvider(highSpeed, 2).invoke() is StreamSizes)
    // The map lists no high-speed sizes: an empty list, and so no largest size.
    assertEquals(emptyList<Size>(), CameraSizesProvider(highSpeed, 3).invoke())
    assertNull(highSpeed.largestLazy.value)
    // Without a stream map, kind 2 logs and answers null.
    assertNull(CameraSizesProvider(camera(null, false), 2).invoke())
  }

  /**
   * CameraIdentifier needs at least one id. internalId only answers for exactly one id, and
   * toString joins the ids with commas and embeds the CompatId's data-class text.
   */
  @Test fun identifiersAndValuesCompareByTheirFields() {
    val single = CameraIdentifier(listOf("0"), null)
    assertEquals("0", single.internalId)
    val pair = CameraIdentifier(listOf("0", "1"), CompatId("c"))
    assertEquals("CameraIdentifier{cameraIds=0,1, compatId=CompatId(value=c)}", pair.toString())
    assertThrows(IllegalStateException::class.java) { pair.internalId }
    assertThrows(IllegalArgumentException::class.java) { CameraIdentifier(emptyList(), null) }

    // ALL keeps a fixed order that is not numeric. A fresh AwbMode(6) is found at index 2, so
    // these values match by value, not by identity.
    assertEquals(listOf(0, 1, 6, 5, 2, 3, 8, 7), AwbMode.ALL.map { (it as AwbMode).value })
    assertEquals(2, AwbMode.ALL.indexOf(AwbMode(6)))

    // OutputId compares by its number and prints as "Output-" followed by it.
    assertEquals(OutputId(3), OutputId(3))
    assertEquals("Output-3", OutputId(3).toString())

    // DEFAULT equals a fresh strategy built from FALLBACK_DEFAULT and 0. A null quality throws
    // NullPointerException rather than falling back to a default.
    assertEquals(RuleStrategy(VideoQuality.FALLBACK_DEFAULT, 0), RuleStrategy.DEFAULT)
    assertThrows(NullPointerException::class.java) { RuleStrategy(null, 1) }
  }

  /**
   * This form calls the target with the given key and stores the thrown error in the shared ref
   * instead of letting run throw. It still counts the latch down, so a thread waiting on the latch
   * would wake and could then read errorRef.
   */
  @Test fun delayedTaskRunsTheLatchedCallAndKeepsItsError() {
    val errorRef = Ref.ObjectRef<Throwable?>()
    val latch = CountDownLatch(1)
    val failure = IllegalStateException("no")
    val calls = ArrayList<String>()
    val target = CallTarget { key, _, _, _ -> calls.add(key); throw failure }
    DelayedTask(target, "k", CallRequest(), ResultListener { }, CallOptions(), errorRef, latch, 0).run()
    assertEquals(listOf("k"), calls)
    assertSame(failure, errorRef.element)
    assertEquals(0L, latch.count)
  }

  /**
   * Minimal ImageProxy that only hands back the info it was built with; the test passes it to the
   * delayed task twice.
   */
  private class Frame(private val info: ImageInfo) : ImageProxy {
    override fun getImageInfo() = info
  }

  @Test fun delayedTaskDeliversAnAnalyzedImageOrFailsWhenDetached() {
    // The frame's info carries rotation 90 and timestamp 42. The analysis is set to a relative
    // rotation of 270, and the delivered image reports 270, not 90.
    val frame = Frame(ImmutableImageInfo("tag", 42L, 90, Matrix(), 2))
    val got = ArrayList<SettableImageProxy>()
    val analysis = ImageAnalysisAbstractAnalyzer().apply { relativeRotation = 270 }
    val completer = Completer()
    DelayedTask(analysis, frame, Matrix(), frame, Rect(1, 2, 30, 40), Analyzer { got.add(it) }, completer, 1).run()
    // With output rotation off, the delivered image keeps the crop rect and timestamp, and the
    // completer is counted down with no error.
    val image = got.single()
    assertEquals(Rect(1, 2, 30, 40), image.cropRect)
    assertEquals(270, (image.getImageInfo() as ImmutableImageInfo).rotationDegrees)
    assertEquals(42L, image.getImageInfo().getTimestamp())
    assertEquals(0L, completer.done.count)
    assertNull(completer.error)

    // With output rotation on, the delivered info reports 0 degrees and the crop rect comes back
    // null.
    analysis.outputImageRotationEnabled = true
    DelayedTask(analysis, frame, Matrix(), frame, Rect(), Analyzer { got.add(it) }, Completer(), 1).run()
    assertEquals(0, (got.last().getImageInfo() as ImmutableImageInfo).rotationDegrees)
    assertNull(got.last().cropRect)

    // Once detached, the analyzer is not called, so the size stays 2. The completer instead gets
    // an OperationCanceledException with a fixed message.
    analysis.isAttached = false
    val detached = Completer()
    DelayedTask(analysis, frame, Matrix(), frame, Rect(), Analyzer { got.add(it) }, detached, 1).run()
    assertEquals(2, got.size)
    assertTrue(detached.error is OperationCanceledException)
    assertEquals("ImageAnalysis is detached", detached.error!!.message)
  }

  /**
   * Writes each run or fail call into a shared log, so the test can see which path each pending
   * request took.
   */
  private class Request(val log: MutableList<String>, val name: String) : ProcessorRequest {
    override fun run() {
      log.add("$name ran")
    }

    override fun fail(t: Throwable) {
      log.add("$name failed: ${t.message}")
    }
  }

  @Test fun processorCallbackFlushesOrFailsThePendingRequests() {
    val log = ArrayList<String>()
    // The manager is given config and options strings and a main-looper Handler. Requests are
    // queued straight onto pending before any callback arrives.
    val manager = ProcessorManager("config", "options", Handler(Looper.getMainLooper()))
    manager.pending.add(Request(log, "a"))
    val holder = ProcessorHolder(manager)
    val processor = object : ImageProcessor {}
    // onReady stores the processor on the holder and builds a loader from the manager's config,
    // with a factory at api 34. It sets state to 1 and empties pending. The queued request shows
    // in the log once the main looper has been idled.
    ProcessorCallbackAdapter(holder).onReady(processor)
    assertSame(processor, holder.processor)
    val loader = holder.loader as ProcessorImageLoader
    assertEquals("config", loader.config)
    assertEquals(34, loader.factory.api)
    assertEquals(1, manager.state)
    assertTrue(manager.pending.isEmpty())
    ShadowLooper.idleMainLooper()
    assertEquals(listOf("a ran"), log)

    val failing = ProcessorManager(null, null, Handler(Looper.getMainLooper()))
    failing.pending.add(Request(log, "b"))
    // onError sets state to 2. After the looper runs, the pending request has failed with the
    // error's message instead of running.
    ProcessorCallbackAdapter(ProcessorHolder(failing)).onError(IllegalStateException("gone"))
    ShadowLooper.idleMainLooper()
    assertEquals(2, failing.state)
    assertFalse(log.contains("b ran"))
    assertEquals("b failed: gone", log.last())
  }
}
