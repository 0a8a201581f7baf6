/*
 * Checks a set of small Android helpers one test at a time: content receiving, insets-animation
 * bounds, tinting during a drawable animation, the carousel debug decoration, the default
 * transition pipeline, and a fragment transition runnable. It also covers a colour span, a search
 * helper and ChainedIterator. Each test builds its own views or objects against the Robolectric
 * application context.
 */
package unnamed

import android.content.ClipData
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Insets
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.carousel.CarouselLayoutManager
import men.realkink.app.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetHelpersTest {
  private val context get() = RuntimeEnvironment.getApplication()

  /**
   * Wraps plain text in a ContentInfo from the input method, the form performReceiveContent takes.
   */
  private fun payload(text: String) =
    ContentPayload(DispatchHolder(ContentInfo.Builder(ClipData.newPlainText("l", text), ContentInfo.SOURCE_INPUT_METHOD).build()))

  @Test fun contentReceiverHandsTheViewWhatItDoesNotConsume() {
    val view = View(context)
    view.setOnReceiveContentListener(arrayOf("text/*")) { _, info -> if (info.clip.getItemAt(0).text == "eat") null else info }
    assertArrayEquals(arrayOf("text/*"), ContentReceiverCompat.getReceiveContentMimeTypes(view))
    // The listener consumes "eat" by returning null, so nothing is left over for the view.
    assertNull(ContentReceiverCompat.performReceiveContent(view, payload("eat")))
    val kept = payload("keep")
    // When the listener hands the info back unchanged, the very same payload object comes back,
    // not a copy.
    assertSame(kept, ContentReceiverCompat.performReceiveContent(view, kept))
    view.setOnReceiveContentListener(arrayOf("text/*")) { _, info ->
      ContentInfo.Builder(info).setClip(ClipData.newPlainText("l", "rest")).build()
    }
    // A listener that returns a changed ContentInfo yields a new payload wrapping that remainder.
    val rest = ContentReceiverCompat.performReceiveContent(view, payload("all"))!!
    assertEquals("rest", rest.impl.getContentInfo().clip.getItemAt(0).text)
  }

  @Test fun insetsBoundsConvertThePlatformBounds() {
    // The platform Bounds constructor takes the lower bound first and the upper second, so
    // upperBound must come from the second Insets.
    val bounds = InsetsAnimationBounds(WindowInsetsAnimation.Bounds(Insets.of(1, 2, 3, 4), Insets.of(5, 6, 7, 8)))
    assertEquals(InsetsValue(5, 6, 7, 8), bounds.upperBound)
    assertEquals(InsetsValue(1, 2, 3, 4), bounds.lowerBound)
  }

  @Test fun tintCallbackTintsAtStartAndRestoresTheListAtEnd() {
    val tinted = ArrayList<Drawable>()
    val host = object : TintHost() {
      override fun applyTint(drawable: Drawable) {
        tinted.add(drawable)
      }
    }
    val tints = ArrayList<ColorStateList?>()
    val drawable = object : ColorDrawable() {
      override fun setTintList(tint: ColorStateList?) {
        tints.add(tint)
      }
    }
    val callback = TintAnimationCallback(host)
    callback.onAnimationStart(drawable)
    assertEquals(listOf<Drawable>(drawable), tinted)
    callback.onAnimationEnd(drawable)
    host.state.tintList = ColorStateList.valueOf(0xFF00FF00.toInt())
    // Before the host's state has a tint list, onAnimationEnd passes nothing to the drawable; once
    // one is set it hands that list over, so tints ends with one entry.
    callback.onAnimationEnd(drawable)
    assertEquals(listOf(host.state.tintList), tints)
  }

  @Test fun carouselDecorationTakesItsWidthFromTheResource() {
    val recycler = RecyclerView(context).apply { setLayoutManager(CarouselLayoutManager(0)) }
    val decoration = CarouselDebugDecoration()
    // Before any draw the paint keeps its starting width of 5; drawing the recycler runs the
    // decoration's onDraw, which then takes the width from the dimension resource.
    assertEquals(5f, decoration.debugPaint.strokeWidth)
    recycler.addItemDecoration(decoration)
    recycler.draw(Canvas())
    assertEquals(context.resources.getDimension(R.dimen.m3_carousel_debug_keyline_width), decoration.debugPaint.strokeWidth)
    assertTrue(decoration.keylines.isEmpty())
  }

  @Test fun defaultPipelineFadesOutMovesAndFadesInInOrder() {
    val pipeline = DefaultPipeline()
    assertEquals(android.transition.TransitionSet.ORDERING_SEQUENTIAL, pipeline.ordering)
    assertEquals(3, pipeline.transitionCount)
    // Modes 2 then 1 match the platform Fade.OUT and Fade.IN values, with the bounds change
    // between them under sequential ordering.
    assertEquals(2, (pipeline.getTransitionAt(0) as FadeTransition).mode)
    assertTrue(pipeline.getTransitionAt(1) is BoundsTransition)
    assertEquals(1, (pipeline.getTransitionAt(2) as FadeTransition).mode)
  }

  @Test fun fragmentTransitionRunnableCompletesTheEffect() {
    val effect = TransitionEffect()
    val operation = SpecialEffectOperation().apply { effects.add(effect) }
    // Running the runnable for the operation's only effect is enough to mark the whole operation
    // completed.
    FragmentTransitionRunnable(operation, effect, 1).run()
    assertTrue(operation.completed)
  }

  @Test fun foregroundSpanSetsThePaintColour() {
    val paint = TextPaint()
    val span = ForegroundSpan(0xFF112233.toInt())
    span.updateDrawState(paint)
    assertEquals(0xFF112233.toInt(), paint.color)
  }

  @Test fun searchHelperDispatchesOnTheMainLooper() {
    val helper = SearchCancellationHelper(context)
    assertSame(context, helper.context)
    assertSame(helper, helper.dispatcher.owner)
    // The dispatcher records the helper as its owner and kind 3; a null context fails at
    // construction with a NullPointerException.
    assertEquals(3, helper.dispatcher.kind)
    assertThrows(NullPointerException::class.java) { SearchCancellationHelper(null) }
  }

  @Test fun chainedIteratorWalksTwoIteratorsAndAViewTree() {
    val both = ChainedIterator(listOf<Any?>(1, 2).iterator(), listOf<Any?>(3).iterator())
    assertEquals(listOf<Any?>(1, 2, 3), both.asSequence().toList())
    // Once both sources are drained, next throws instead of returning null.
    assertThrows(NoSuchElementException::class.java) { both.next() }

    val root = FrameLayout(context)
    val a = LinearLayout(context)
    val a1 = View(context)
    val empty = FrameLayout(context)
    val b = View(context)
    a.addView(a1)
    root.addView(a)
    root.addView(empty)
    root.addView(b)
    // Walking the tree yields every descendant depth first, each parent before its children,
    // without the root; an empty group still appears itself.
    val walked = ChainedIterator(ViewGroupIterator(root)).asSequence().toList()
    assertEquals(listOf<Any?>(a, a1, empty, b), walked)
  }
}
